package app.zalletix.activity;

/**
 * Stand-in for the code scanner, a device not rebuilt here: a plain screen. A scan would finish it
 * with RESULT_OK and the scanned text as the "code" extra.
 */
public class CustomCaptureActivity extends RealBaseActivity {
}
