/*
 * Forwards the launch to MainActivity and closes itself.
 */
package dorvenia.ru.calc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: hands its intent's action, data and extras on to MainActivity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The new intent keeps the launching action, data and all extras.
        startActivity(new Intent(intent.getAction(), intent.getData(), this, MainActivity.class)
                .putExtras(intent));
        // Finishing at once keeps this activity off the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }
}
