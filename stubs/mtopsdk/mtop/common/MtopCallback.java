// Stand-in for the MTOP gateway client's listener interfaces (outside code, not served by any registry).
package mtopsdk.mtop.common;

public interface MtopCallback {

    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
