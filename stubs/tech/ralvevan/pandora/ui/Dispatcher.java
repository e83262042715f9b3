// Stand-in for the view-inspector debug library's page host activity (outside code, not served by any registry).
package tech.ralvevan.pandora.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the page named by the "param1" extra. A subclass shows its pages in dispatch; this
 * stand-in has none of the library's own pages, so it closes at once.
 */
public class Dispatcher extends AppCompatActivity {

    public static void start(Context context, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, Dispatcher.class).putExtra("param1", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(savedInstanceState);
    }

    public void dispatch(Bundle savedInstanceState) {
        finish();
    }
}
