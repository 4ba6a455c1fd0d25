/*
 * Plain holder that groups a board grid, a snake list, a two-touch flag and the last two touched
 * cells.
 */
package com.bririrex.Logi;

import java.util.Vector;

public class GameParametersForStack {
	public Boolean TwoTouch;
	public box[][] mat;
	public Vector<Snake> snakes;
	public int LastToch_i = 0,LastToch_j = 0 ;
	public int BeforeLastToch_i = 0, BeforeLastToch_j = 0;
	
	GameParametersForStack(){
	}

}
