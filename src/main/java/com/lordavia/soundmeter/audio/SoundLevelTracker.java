/*
 * Smooths raw decibel readings into shared static levels, adds the stored calibration factor, and
 * tracks the minimum and maximum.
 */
package com.lordavia.soundmeter.audio;

import com.lordavia.soundmeter.utils.Preferences;

//平滑后的分贝值及其最小、最大值
public class SoundLevelTracker {
	public static float currentLevel = 40;
	public static float minLevel = 100;
	public static float maxLevel = 0;
	public static float baseLevel = currentLevel;
	private static float threshold = 0.5f;
	private static float lastDelta = 0;
	private static float factor = Preferences.getFloat("factor_sound");

	public static void reloadFactor(){
		factor = Preferences.getFloat("factor_sound");
	}
	public static void update(float level) {
		if (level > baseLevel) {
			// Each step is at least 0.5 in size. From a base of 40, a reading of 50 gives 42, a
			// reading of 40.2 gives 40.1, and 40 itself takes the else branch and gives 39.9.
			lastDelta = level - baseLevel > threshold ? level - baseLevel : threshold;
		} else {
			lastDelta = level - baseLevel < -threshold ? level - baseLevel : -threshold;
		}
		
		// factor shifts only the shown level; the smoothed base follows the input alone.
		baseLevel = baseLevel + lastDelta * 0.2f;
		currentLevel = baseLevel + factor;
		if (currentLevel < minLevel) {
			minLevel = currentLevel;
		}
		if (currentLevel > maxLevel) {
			maxLevel = currentLevel;
		}
	}
}
