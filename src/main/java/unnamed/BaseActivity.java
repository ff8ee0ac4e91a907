/*
 * Any code a subclass runs in onCreate before calling super.onCreate sees no content view and
 * unset @ViewInject fields.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.xutils.x;

/**
 * Injects the subclass's xUtils annotations (@ContentView, @ViewInject, @Event) when it is
 * created, so the views are set once super.onCreate returns.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }
}
