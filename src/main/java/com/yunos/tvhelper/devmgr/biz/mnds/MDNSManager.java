/*
 * Runs multicast DNS discovery for a single service name through one lazily built singleton.
 * startDiscover starts a SearchThread that sends one query and a ReceiveThread that parses each
 * reply into a DnsDevInfo for the registered IDevListener. Both threads share one MulticastSocket
 * and the stopReceiveMdns flag. stopDiscover closes the socket, which ends the receive loop, and a
 * later startDiscover rebuilds the socket. Register the listener before discovery, because replies
 * that arrive while no listener is set are logged and then dropped.
 */
package com.yunos.tvhelper.devmgr.biz.mnds;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MDNSManager{

	private MulticastSocket searchSocket;
	private MulticastSocket recvSocket;

	/**
	 * Cleared by startDiscover and set by deInit; each thread reads it only between loop
	 * iterations, so a blocked receive() ends only when the socket is closed.
	 */
	private Boolean stopReceiveMdns = false;
	private Thread receiveThread = null;

	/**
	 * Holds the IPs handed to the listener, one append per accepted reply, so an IP can appear
	 * more than once; deInit clears it.
	 */
	private List<String> deviceFounded = new ArrayList<String>();

	private IDevListener nsdDevListener;

	private static volatile MDNSManager instance = null;
	private InetAddress group;

	private String tag() {
		return LogEx.tag( this );
	}

	private MDNSManager() {
	}

	/**
	 * Clears only the static reference and leaves this instance's socket and threads as they are;
	 * the next getInstance builds and inits a new manager.
	 */
	public static void freeInst() {
		instance = null;
	}

	/**
	 * The instance is assigned only after init() returns, so a thread reading the volatile field
	 * sees a manager whose socket setup has already run.
	 */
	public static MDNSManager getInstance() {

		if ( null == instance ) {
			synchronized ( MDNSManager.class ) {
				if ( null == instance ) {
					MDNSManager inst = new MDNSManager();
					inst.init();
					instance = inst;
				}
			}
		}
		return instance;
	}


	/**
	 * One socket bound to port 5353 does both sending and receiving, and searchSocket is just an
	 * alias, so closing recvSocket closes both. Any exception is logged and swallowed, which can
	 * leave recvSocket null; startDiscover retries init in that case.
	 */
	private void init() {
		 try {
			 group = InetAddress.getByName("224.0.0.251");
			 recvSocket = new MulticastSocket(5353);
			 searchSocket = recvSocket;
			 LogEx.i("MDNSManager","init searchSocket is close=" + searchSocket.isClosed());
			 recvSocket.joinGroup(group);
	         recvSocket.setReuseAddress(true);
	         LogEx.i("MDNSManager","init searchSocket is close=" + searchSocket.isClosed());
		 } catch (Exception e) {
			 LogEx.e("MDNSManager","init fail: " + e.toString());
		 }
	}

	/**
	 * The flag is set before the socket closes; the close makes a blocked receive() throw, and
	 * that ends ReceiveThread. Nulling receiveThread lets the next startDiscover start a fresh
	 * receiver.
	 */
	private void deInit(){
		stopReceiveMdns = true;
		receiveThread = null;
		if(recvSocket != null){
	        try {
	            recvSocket.leaveGroup(group);
	            recvSocket.close();
	            recvSocket = null;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
            deviceFounded.clear();
		}
	}

	public void registerMdnsListener(IDevListener listener){
		nsdDevListener = listener;
	}

	public void unregisterMdnsListener(){
		nsdDevListener = null;
	}

	/**
	 * Every call starts a new SearchThread, but a ReceiveThread is started only when none is
	 * recorded.
	 */
	public void startDiscover() {
		stopReceiveMdns = false;
	    LogEx.i("MDNSManager", "startDiscover");
	    if (null == recvSocket){
	    	init();
	    }

	    Thread sendBroadcastThread = new SearchThread();
	    sendBroadcastThread.setName("MDNS Send Thread");
	    sendBroadcastThread.start();
	    if (null == receiveThread){
	    	receiveThread = new ReceiveThread();
	    	receiveThread.setName("MDNS Receive Thread");
	    	receiveThread.start();
	    }
	}
	public void stopDiscover() {
		deInit();
	}

    class ReceiveThread extends Thread {
         @Override
         public void run() {
        	 LogEx.i("MDNSManager", "ReceiveThread run");
        	 byte[] buf = new byte[2048];
        	 DatagramPacket packet = new DatagramPacket(buf, buf.length);
        	 // An exception from receive(), including the one from closing the socket, ends the
        	 // thread here.
        	 try {
				while (!(stopReceiveMdns || recvSocket.isClosed())) {
					// Zeroes the buffer so the bytes past the current packet's length hold zeros
					// instead of leftovers from an earlier, longer packet.
					Arrays.fill(buf, (byte) 0);
					recvSocket.receive(packet);
					String hostInfo = null;
					try {
						// The socket address string has the form "/ip:port", so only senders whose
						// source port is 5353 get a non-null hostInfo.
						hostInfo = getIpFromSocketAddr(packet.getSocketAddress().toString());
						if (null != hostInfo){
							int size = packet.getLength();
							// Packets shorter than 180 bytes are skipped. A packet of exactly 2048
							// bytes fills the buffer, may have been truncated, and is skipped too.
							if (size >= 180 && size < 2048){
								DNSMessage responseDns =  new DNSMessage(packet.getData(), packet.getOffset(),packet.getLength(),hostInfo);
								if(null != responseDns) {
									DnsDevInfo dnsInfo = responseDns.getNsdDevInfo();
									// A device is reported only if its IP and its name are both
									// non-empty.
									if (null != dnsInfo && !checkNull(dnsInfo.getIp())&&!checkNull(dnsInfo.getName())){
										LogEx.i("MDNSManager", "dev name:" + dnsInfo.getName() + " dev ip:" + dnsInfo.getIp());
										if(null != nsdDevListener){
											nsdDevListener.onDevAdded(new DnsDevInfo(dnsInfo.getName(), dnsInfo.getIp(), dnsInfo.getMac(),
													dnsInfo.getPort(), dnsInfo.getProjectionPort()));
											deviceFounded.add(dnsInfo.getIp());
										}
									}
								}
							}
						}
					}catch (Exception e) {
						// A failure while parsing one packet is printed and the loop goes on to
						// the next one.
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				LogEx.w( tag(), "receive broadcast exception. get data failed." );
			}

         }
     }

    /**
     * With requestCount 1 the loop sends once while times is 0, sets times to 1, sleeps 5000 ms,
     * and then breaks. Each thread therefore sends one query and exits about five seconds later.
     */
    class SearchThread extends Thread {
        @Override
        public void run() {
			LogEx.i("MDNSManager", "SearchThread start");
			byte[] request = new DNSMessage("_alitv_remote_control._tcp.local").serialize();
			DatagramPacket send = null;
			try {
				send = new DatagramPacket(request, request.length, InetAddress.getByName("224.0.0.251"), 5353);
			} catch (UnknownHostException e1) {
				 LogEx.e("MDNSManager", "UnknownHostException");
				e1.printStackTrace();
			}
			if (send != null) {
				LogEx.i("MDNSManager", "before send request");
				int times = 0;
				int requestCount = 1;
				try {
					LogEx.i("MDNSManager", "before while");
					while (!stopReceiveMdns ) {
						if (times >= requestCount){
							break;
						}

						// After stopDiscover the alias points at a closed socket, so the send is
						// skipped rather than attempted.
						if (searchSocket != null && (!searchSocket.isClosed())){
							LogEx.i("MDNSManager", "searchSocket.send(request)");
							searchSocket.send(send);
						}
						times ++;
						sleep(5000);

					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

        }
    }

	/**
	 * Treats both null and the empty string as missing.
	 */
	private Boolean checkNull(String info){
		if (null == info || info.length() <= 0){
			return true;
		}
		return false;
	}

	// Extracts the IP from a socket address of the form "/<ip>:5353"
	private String getIpFromSocketAddr(String socketAddr){
		String ret = null;
		if (!checkNull(socketAddr) && socketAddr.startsWith("/") && socketAddr.endsWith(":5353")){
			ret = socketAddr.substring(1, socketAddr.length() - 5);
		}
		return ret;
	}

	/**
	 * Linear scan using equals; an empty list gives false.
	 */
	private Boolean checkDevExist(String ip){
		Boolean ret = false;
		for (int i = 0; i < deviceFounded.size(); i ++){
			if (deviceFounded.get(i).equals(ip)){
				ret = true;
				break;
			}
		}
		return ret;
	}
}
