/*
 * Declares a settings service type with no fields or methods.
 */
package com.zenvevo.tpvmoney.allinone.parametres;

public class SettingsService {
}
