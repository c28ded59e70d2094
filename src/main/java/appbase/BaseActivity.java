package appbase;

import androidx.activity.ComponentActivity;

/** The app's base activity. */
public abstract class BaseActivity extends ComponentActivity {
}
