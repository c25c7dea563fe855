/*
 * Names the five modes a game session can be started in.
 */
package com.lorreria.balanceball;

public enum GameMode{
	FREE, EASY, HARD, ANIMATED, CHALLENGE;
}
