/*
 * Carries billing events to MainActivity on the thread whose Looper the handler was created on.
 * Messages are dispatched on what: INIT_FINISH shows the result in a toast and dismisses the
 * progress dialog, 10003 starts a payment and 10004 quits. BILL_FINISH and QUERY_FINISH have no
 * case and are ignored.
 */
package com.dalritia.otr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {

    public static final int INIT_FINISH = 10000;
    public static final int BILL_FINISH = 10001;
    public static final int QUERY_FINISH = 10002;
    public static final int UNSUB_FINISH = 10003;
    /**
     * BEGIN_CHARGE shares the value 10003 with UNSUB_FINISH, so a message sent under either name
     * reaches the payment branch.
     */
    public static final int BEGIN_CHARGE = 10003;
    public static final int QUIT_GAME = 10004;
    private MainActivity context;

    public IAPHandler(MainActivity context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case INIT_FINISH:
                initShow((String) msg.obj);
                this.context.dismissProgressDialog();
                break;
            case BEGIN_CHARGE:
                this.context.payPropsInMainThread(msg.obj.toString());
                break;  
            case QUIT_GAME :
            	this.context.OnApplicationQuit();
            	break;
        }
    }


    private void initShow(String result) {
    	Toast.makeText(context, "init: "+result, Toast.LENGTH_LONG).show();
    }
}
