/*
 * Names the six states a game can be in, including loading.
 */
package com.lorreria.balanceball;

enum GameState{
	RUNNING, PAUSED, STOPPED, LOSE, WIN, LOADING;
}
