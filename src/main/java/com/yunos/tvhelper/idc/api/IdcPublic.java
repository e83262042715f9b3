/*
 * Collects the public contracts of the IDC layer. These are enums for device type, disconnect
 * cause and updated items, plus listener and service interfaces for single-IP detection, LAN
 * traversal, connection, command requests and remote modules. IIdcComm connects by device id and
 * reports results through IIdcCommListener. IIdcCmds sends requests whose responses go to an
 * IIdcCmdRespHandler. IIDC opens and closes remote modules by IdcModuleKey and reports whether
 * they are online. IdcModuleKey and IdcDevInfo are the values passed through these calls;
 * IdcModuleKey bases both equals and hashCode on its name and category, so it can serve as a map
 * key.
 */
package com.yunos.tvhelper.idc.api;

import com.renretra.tv.lib.ali_tvidclib.packet.BaseIdcPacket;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_CmdReqBase;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_CmdRespBase;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_LoginReq;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

import java.util.List;
import java.util.Map;

public class IdcPublic {
	public static enum IdcDevType {
		LAN,
		WAN,
	};

	public static enum IdcCommErr {
		CONNECT_FAILED,
		CONNECTION_ERR,
		NO_NETWORK,
	};

	public static enum IdcDevUpdatedItem {
		DEV_NAME,
	};
	/**
	 * The detector passes itself into IIdcDetectorListener.onDetectResult, so a listener shared by
	 * several detectors can tell which IP a result belongs to.
	 */
	public interface IIdcDetector {
		String getToDetectIp();
		void detect();
	}

	public interface IIdcDetectorListener {
		void onDetectResult( IIdcDetector detector, IdcDevInfo info );
	}

	/**
	 * Receives progress as a cur/total pair along with start, finish and per-device callbacks.
	 */
	public static interface IIdcTraversalListener {
		void onDetectProgress( int cur, int total );
		void onStartDetect();
		void onFinishDetectIf();
		void onDevDetected( IdcDevInfo devInfo );
	}

	public static interface IIdcTraversal {
		void registerTraversalListener( IIdcTraversalListener l );
		void unregisterTraversalListenerIf( IIdcTraversalListener l );

		boolean isTraversing();
		boolean traverseLan();
		void cancelIf();
	}

	//
	// IIdcComm
	//
	public static interface IIdcCommListener {
		void onEstablished();
		void onDisconnected( IdcCommErr cause );
	}

	/**
	 * Extends the basic connection callbacks with the target device id and type, raw incoming
	 * packets and device info changes.
	 */
	public static interface IIdcCommListenerEx extends IIdcCommListener {
		void onToConnectDevInfo( String devId, IdcDevType devType );
		void onRawPacket( BaseIdcPacket packet );
		void onDevInfoUpdate( IdcDevUpdatedItem item );
	}

	public static interface IIdcComm {
		void connect( String devId, IdcPacket_LoginReq.IdcLoginType loginType, Object ... args );
		void disconnectIf();
		void registerCommListener( IIdcCommListener l );
		void unregisterCommListenerIf( IIdcCommListener l );

		IdcDevInfo getEstablishedDevInfo();
		void sendPacket( BaseIdcPacket packet );
		boolean isEstablished();
	}

	public static interface IIdcCmdRespHandler {
		void onResp( IdcPacket_CmdRespBase resp );
	}

	public static interface IIdcCmds {
		void sendCmdReq( IdcPacket_CmdReqBase req, IIdcCmdRespHandler handler );
		void cancelReqIf( int reqId );
		int cancelReqIf( IIdcCmdRespHandler handler );
		void launchRemoteActivity( String className, String json );
		void launchRemoteService( String className, String json );
	}

	//
	// IIDC
	//

	public static interface IIdcVConnListener {
		void onRecvPacket( byte[] payload );
	}

	public static interface IIdcRemoteModule {
		IdcModuleKey getKey();
		int getVer();
		String getExtProp();

		void registerVConnListener( IIdcVConnListener l );
		void unregisterVConnListenerIf( IIdcVConnListener l );
		void sendVConnPacket( IIdcVConnPacket packet );
	}

	/**
	 * The name must be non-empty. The one-argument constructor stores an empty category instead of
	 * null, so equals, hashCode and toString can call mCategory's methods directly.
	 */
	public static class IdcModuleKey {
		public IdcModuleKey(String name, String category) {
			AssertEx.check(StrUtil.isNotEmpty(name));
			AssertEx.check(StrUtil.isNotEmpty(category));
			mName = name;
			mCategory = category;
		}

		public IdcModuleKey(String name) {
			AssertEx.check(StrUtil.isNotEmpty(name));
			mName = name;
			mCategory = "";
		}

		public String getName() {
			return mName;
		}

		public String getCategory() {
			return mCategory;
		}

		@Override
		public String toString() {
			// An empty category prints as NULL, e.g. a key named "foo" becomes [foo@NULL].
			return "[" + mName + "@"
					+ (StrUtil.isNotEmpty(mCategory) ? mCategory : "NULL")
					+ "]";
		}

		@Override
		public int hashCode() {
			// Combines both fields, so two keys that are equal under equals always give the same
			// hash.
			return mName.hashCode() * mCategory.hashCode();
		}

		@Override
		public boolean equals(Object other) {
			// Handles null and same-reference in one branch: it returns true for the same
			// reference and false for null.
			if ((other == null) || (other == this)) {
				return other == this;
			} else {
				// Compares exact runtime classes, so an instance of a subclass never equals a
				// plain IdcModuleKey.
				if (other.getClass() == this.getClass()) {
					IdcModuleKey another = (IdcModuleKey) other;
					return mName.equals(another.mName)
						&& mCategory.equals(another.mCategory);
				} else {
					return false;
				}
			}
		}

		private String mName;
		private String mCategory;
	}

	public static interface IIdcModuleAvailabilityListener {
	    void onModuleOnline(IdcModuleKey key);
	    void onModuleOffline(IdcModuleKey key);
	}

	public static interface IIDC {
		void tryOpenModule(String moduleName, IIdcModuleAvailabilityListener l);
		void tryOpenModule(IdcModuleKey key, IIdcModuleAvailabilityListener l);

		boolean isModuleOnline(String moduleName);
		boolean isModuleOnline(IdcModuleKey key);

		IIdcRemoteModule acquireModule(IdcModuleKey key);

		void closeModuleIf(String moduleName);
		void closeModuleIf(IdcModuleKey key);

		void tryOpenCategory(String categoryName, IIdcModuleAvailabilityListener l);
		void removeCateogryListenerIf(String categoryName);

		List<IdcModuleKey> getCategoryOnlineModules(String category);
	}

	/**
	 * Public mutable fields are filled in by whoever builds the info. toString calls
	 * mDdhParams.size(), so that map must be set before the object is printed.
	 */
	public static class IdcDevInfo {
		public String mDevAddr;
		public IdcDevType mDevType;
		public int mVer;

		public String mDevName;
		public String mDevOs;
		public String mDevOsVer;
		public String mDevModel;
		public String mDevUuid;

		public Map<String, byte[] > mDdhParams;

		@Override
		public String toString() {
			return "[" + mDevAddr
					+ ", " + mDevType
					+ ", " + mVer
					+ ", name: " + mDevName
					+ ", model: " + mDevModel
					+ ", " + mDevUuid
					+ ", os: " + mDevOs
					+ ", os ver: " + mDevOsVer
					+ ", ddh: " + mDdhParams.size()
					+ "]";
		}

		/**
		 * Rejects a null argument through the assertion, then compares by reference, which works
		 * because IdcDevType is an enum.
		 */
		public boolean checkType(IdcDevType expectedDevType) {
			AssertEx.check(null != expectedDevType);
			return mDevType == expectedDevType;
		}
	}

}
