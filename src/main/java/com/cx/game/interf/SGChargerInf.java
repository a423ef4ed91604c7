/*
 * Declares no methods; SGGameProxyCommon holds one as its charger.
 */
package com.cx.game.interf;

public interface SGChargerInf {
}
