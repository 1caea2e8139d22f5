/*
 * Android service that does no work of its own; onBind returns null, so it offers no binding
 * interface.
 */
package com.minemex.butterfliesonscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ButterflyService extends Service {


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
