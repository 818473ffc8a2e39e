/*
 * Receives location, speed and altitude readings packed into a Bundle.
 */
package com.rallerel.addison.speedmetergps;

import android.os.Bundle;

public interface SpeedListener {

    public void onSpeedUpdate(Bundle bundle);
}
