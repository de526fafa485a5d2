/*
 * Each run applies one of the player's two mute masks to its mJet and flips compas, so successive
 * runs alternate muteMask0 and muteMask1.
 */
package com.fenrovex.StartUp;

public class TareaTimer extends java.lang.Thread {
  
  private DjIt reproductor=null;
  
  public TareaTimer(DjIt base){
    reproductor=base;
  }

  @Override
  public void run(){
    //Mute/Unmute segun el compas
    
    if (reproductor.compas==0){
      reproductor.mJet.setMuteArray(reproductor.muteMask0,false);
      reproductor.compas=1;
    }
    else{
      reproductor.mJet.setMuteArray(reproductor.muteMask1,false);
      reproductor.compas=0;
  
    }
    
  }
  

}
