/*
 * Same alternation for a Compositor: each run applies muteMask0 when compas is 0, otherwise
 * muteMask1, then switches compas to the other value.
 */
package com.fenrovex.StartUp;

public class TareaTimerComp extends java.lang.Thread {
	private Compositor reproductor = null;

	public TareaTimerComp(Compositor base) {
		reproductor = base;
	}

	@Override
	public void run() {

		// Mute/Unmute segun el compas
		if (reproductor.compas == 0) {
			reproductor.mJet.setMuteArray(reproductor.muteMask0, false);
			reproductor.compas = 1;
		} else {
			reproductor.mJet.setMuteArray(reproductor.muteMask1, false);
			reproductor.compas = 0;
		}
	}

}
