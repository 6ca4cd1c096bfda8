/*
 * Stand-in for the Flutter host activity: it starts no engine or Dart code, only a BinaryMessenger
 * that the app's channels register on, and hands it to configureEngine from onCreate as the host
 * does once its engine is ready.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
	public BinaryMessenger messenger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messenger = new BinaryMessenger();
		configureEngine(messenger);
	}

	public abstract void configureEngine(BinaryMessenger messenger);
}
