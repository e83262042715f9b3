/*
 * Builds a device-picking dialog for casting and turns the user's taps into messages on the
 * caller's Handler. The constructor reads a DlnaInfo and chooses between list mode, which shows
 * the devices, and title-only mode. It then wires the buttons and list rows. Tapping a row stores
 * the chosen Client in one shared Message. The confirm button sets that message's what code from
 * the dialog type and sends it, and cancel sends it with USE_USERACTION.
 */
package com.youku.multiscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.youku.android.player.R;

import java.util.List;

public class DLNAPopDialog {

    /**
     * These are what codes for messages on the caller's Handler. Of them, this class itself sends
     * only START_DLNA_DEVICE, EXCHANGE_DLNA_DEVICE, STOP_DLNA_DEVICE and USE_USERACTION.
     */
    public static final int ALL_CLIENT_CLEARED = 100032;
    public static final int AUTHENTICATE = 100029;
    public static final int AUTHENTICATE_ERROR = 100030;
    public static final int AUTHENTICATE_SUCCESS = 100031;
    public static final int CONNECT_DLNA = 100012;
    public static final int DLNA_PROGRESS_UPDATE_VALUE = 100023;
    public static final int DLNA_START_DEVICE_FIRST = 100025;
    public static final int DLNA_STATE_DISCONNECTDLNA = 100053;
    public static final int DLNA_STATE_PAUSE = 100021;

    public static final int DLNA_STATE_PLAYING = 100020;
    public static final int DLNA_STATE_SEEKING = 100052;
    public static final int DLNA_STATE_SETTING_MESSAGE = 100018;
    public static final int DLNA_STATE_STOPPING = 100054;
    public static final int DLNA_STATE_UPDATE_PROGRESS = 100019;

    public static final int DLNA_STATE_VOLUMN_UPDATE = 100022;
    public static final int DLNA_UPDATE_DURATION = 100028;
    public static final int DLNA_UPDATE_STATE_PAUSEING = 100027;
    public static final int DLNA_UPDATE_STATE_PLAYING = 100026;
    public static final int DLNA_UPDATE_VOLUMN_ICON = 100050;

    public static final int DLNA_VOLUMN_UPDATE_VALUE = 100024;
    public static final int EXCHANGE_DLNA_DEVICE = 1000003;

    public static final int GET_DLNA_CURRENT_POISTION = 100017;
    public static final int GODLNA = 100009;
    public static final int INIT_DLNA_DEVICE = 100014;

    public static final int PLAY_OR_PAUSE_DLNA = 100015;
    public static final int SET_DLNA_STATE = 100016;

    public final static int START_DLNA_DEVICE = 1000001;
    public static final int STOP_DLNA_DEVICE = 1000002;
    /**
     * These are dialog type keys held in DlnaInfo.dialogType. The confirm button compares them by
     * reference, so dialogType must hold these very constants or an equal interned literal.
     */
    public static final String showCheckDeviceDialogTyle = "CHECK_DEVICE_DIALOG_TYLE";
    public final static String showChooseDialogTyle = "CHOOSE_DIALOG_TYLE";
    public final static String showCloseDialogTyle = "CLOSE_DIALOG_TYLE";

    public final static String showExchangeDialogTyle = "EXCHANGE_DIALOG_TYLE";

    public final static String showOnlyDialogTyle = "ONLY_DIALOG_TYLE";
    public static final int UPDATE_DLNA_PLAYING_PROGRESS = 100010;

    public static final int UPDATE_DLNA_PLAYING_STATE = 100011;
    public static final int UPDATE_DLNA_VOLUME = 100051;
    public static final int UPDATE_SEEKBAR_STOP_PROGRESS_DLNA = 100013;
    public static final int USE_USERACTION = 1000004;

    public String checkedDeviceName;
    Context context;

    Dialog dialog;
    public DlnaInfo dlnaInfo;
    TextView cancle;
    public Handler handler;
    public LayoutInflater mInflater;
    ListView listView;
    /**
     * A single Message is reused for the whole life of the dialog. Row taps fill obj, the buttons
     * set what and send it, and dissDialog sets it to null.
     */
    public Message message;
    TextView player_dlna_dialog_only_title;

    TextView player_dlna_dialog_title_textview;
    View player_dlna_dialog_line;
    public String titleStr;
    TextView sure;

    TextView textView;

    Dialogcallback dialogcallback;

    // Consumes the first press of the back key
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    /**
     * The views must be looked up before showOrHideView and setItemOnclick run, because both use
     * them. dlnaInfo and its device list must be non-null, since both are read here.
     */
    public DLNAPopDialog(Context context, Handler handler, DlnaInfo dlnaInfo) {
        super();
        this.context = context;
        this.handler = handler;
        this.dlnaInfo = dlnaInfo;
        this.message = new Message();
        this.dialog = new Dialog(context, R.style.dlna_dialog_new);
        this.dialog.setContentView(R.layout.player_dlna_dialog_new);
        this.player_dlna_dialog_title_textview = (TextView) this.dialog
                .findViewById(R.id.player_dlna_dialog_title_textview_new);
        this.player_dlna_dialog_only_title = (TextView) this.dialog
                .findViewById(R.id.player_dlna_dialog_only_title_new);
        this.player_dlna_dialog_line =  this.dialog.findViewById(R.id.player_dlna_dialog_only_title_line_new);
        this.sure = (TextView) this.dialog.findViewById(R.id.doneDLNAConnect_new);
        this.cancle = (TextView) this.dialog.findViewById(R.id.cancelDLNAConnect_new);
        this.listView = (ListView) this.dialog.findViewById(R.id.player_dlna_dialog_listview_new);
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnKeyListener(keylistener);

        showOrHideView();
        // The adapter keeps the same list object as dlnaInfo, so a row position is also an index
        // into devicesNameList in the item listener.
        DLNAListAdapter adapter = new DLNAListAdapter(context, dlnaInfo.devicesNameList);
        listView.setAdapter(adapter);
        setItemOnclick();
    }

    /**
     * In title-only mode the list, header and divider are hidden, confirm is relabelled as
     * disconnect, and the shorter disconnect height is used. Otherwise those views are shown with
     * the full height and the connect label. Both branches take the width from the same dimension,
     * and calling this again after changing isOnlyShowTitle switches the mode.
     */
    public void showOrHideView() {
        if (dlnaInfo.isOnlyShowTitle) {
            this.player_dlna_dialog_only_title.setVisibility(View.VISIBLE);
            this.player_dlna_dialog_title_textview.setVisibility(View.GONE);
            this.player_dlna_dialog_line.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            this.sure.setText(R.string.dlna_disconn);
            WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();  
            params.width =  (int)this.context.getResources().getDimension(R.dimen.dlna_pop_dialog_width);
            params.height =  (int)this.context.getResources().getDimension(R.dimen.dlna_pop_dialog_disconnect_height);
            this.dialog.getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();  
            params.width =  (int)this.context.getResources().getDimension(R.dimen.dlna_pop_dialog_width);
            params.height =  (int)this.context.getResources().getDimension(R.dimen.dlna_pop_dialog_height);
            this.dialog.getWindow().setAttributes(params);
            this.player_dlna_dialog_only_title.setVisibility(View.GONE);
            this.player_dlna_dialog_title_textview.setVisibility(View.VISIBLE);
            this.player_dlna_dialog_line.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.VISIBLE);
            this.sure.setText(R.string.dlna_conn);
        }
    }

    public void setItemOnclick() {
        cancle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Logger.a("=======message=====" + message);

                // Cancel still carries whatever obj a row tap stored earlier.
                message.what = USE_USERACTION;
                handler.sendMessage(message);
                dissDialog();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Example: with the check-device type and no row tapped, obj is null, so the click
                // returns without sending and the dialog stays open. After tapping row 2, obj is
                // devicesNameList.get(2) and START_DLNA_DEVICE (1000001) is sent with it.
                if (!dlnaInfo.isOnlyShowTitle && showCheckDeviceDialogTyle == dlnaInfo.dialogType) {
                    message.what = START_DLNA_DEVICE;
                    if (null == message.obj) {
                        return;
                    }
                } else if (showExchangeDialogTyle == dlnaInfo.dialogType) {
                    message.what = EXCHANGE_DLNA_DEVICE;
                } else if (showCloseDialogTyle == dlnaInfo.dialogType) {
                    message.what = STOP_DLNA_DEVICE;
                } else {
                    message.what = USE_USERACTION;
                }
                Logger.b("mstag", "sure onClick msg.what = " + message.what);
                handler.sendMessage(message);
                // Dismissing sets the field to null, but the Handler keeps the Message it was
                // given.
                dissDialog();
            }
        });

        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Selection here is only visual. The chosen device is stored in message.obj, and
                // only in list mode with the check-device type, so other types leave obj unset.
                view.setSelected(true);

                if (!dlnaInfo.isOnlyShowTitle && showCheckDeviceDialogTyle == dlnaInfo.dialogType) {
                    message.obj = dlnaInfo.devicesNameList.get(position);
                }
            }
        });
    }

    public void setDialogCallback(Dialogcallback cb) {
        this.dialogcallback = cb;
    }

    public interface Dialogcallback {
        public void dialogdo(int n);
    }

    /**
     * A replacement adapter must list devices in the same order as dlnaInfo.devicesNameList,
     * because the row listener indexes that list by position.
     */
    public void setContent(DLNAListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void showDialog() {

        // Any exception from show is printed and swallowed, so the caller gets no sign that the
        // dialog failed to appear.
        try {
            dialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    /**
     * Unlike dissDialog, hide keeps the message, so the dialog can be shown again and still send.
     */
    public void hide() {
        this.dialog.hide();
    }

    /**
     * Once the message is null, sending again needs a new DLNAPopDialog.
     */
    public void dissDialog() {
        dialog.dismiss();
        message = null;

    }

    /**
     * Adapter that shows one row per Client and recycles row views through convertView. Every row
     * is enabled, so any row can be tapped.
     */
    class DLNAListAdapter extends BaseAdapter {

        private Context context;
        public List<Client> devicesNameList;

        LayoutInflater layoutInflater;

        public DLNAListAdapter(Context context, List<Client> devices) {
            this.context = context;
            this.devicesNameList = devices;
            this.layoutInflater = LayoutInflater.from(this.context);
        }

        public boolean areAllItemsEnabled() {
            return true;
        }

        public int getCount() {
            return devicesNameList.size();
        }

        public Object getItem(int position) {

            return devicesNameList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The label is the client name plus a protocol tag: type 1 gets DLNA and any other type
         * gets Airplay. Example: a type-1 client named Den is shown as "Den DLNA".
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.player_dlna_dialog_listview_item_new, parent, false);
            }

            Client client = (Client) devicesNameList.get(position);

            TextView title = (TextView) convertView.findViewById(R.id.play_dlna_dialog_listview_item_textview);
            ImageView icon = (ImageView) convertView.findViewById(R.id.play_dlna_dialog_listview_item_radiobtn);

            if (client.getType() == 1) {// DLNA，添加标识
                title.setText(client.getName() + " DLNA");
            } else {// airplay
                title.setText(client.getName() + " Airplay");
            }
            return convertView;
        }

        public boolean isEnabled(int position) {
            return true;
        }

    }

}
