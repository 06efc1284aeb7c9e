/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.zenvevo.tpvmoney.allinone.deposit;

public final class DepositPlaceholderA {
}
