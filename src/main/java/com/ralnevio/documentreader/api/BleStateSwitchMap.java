package com.ralnevio.documentreader.api;

import app.engage.EngageState;

/**
 * Maps EngageState ordinals to switch case numbers 1 to 7, and any other state keeps 0. Each
 * entry catches NoSuchFieldError, so a missing constant leaves 0 instead of failing class
 * initialization.
 */
public abstract class BleStateSwitchMap {
	public static final int[] $SwitchMap$reading$ReadingState = new int[EngageState.values().length];

	static {
		try {
			$SwitchMap$reading$ReadingState[EngageState.PREPARE_BLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$reading$ReadingState[EngageState.WAITING_BLE_PERMISSION.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$reading$ReadingState[EngageState.WAITING_ENABLE_BLE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$reading$ReadingState[EngageState.WAITING_ENABLE_LOCATION.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$reading$ReadingState[EngageState.CONNECTING_BLE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$reading$ReadingState[EngageState.READING_BLE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$reading$ReadingState[EngageState.READING_NFC.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}
}
