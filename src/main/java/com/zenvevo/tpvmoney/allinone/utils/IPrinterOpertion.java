/*
 * Contract for choosing, opening and closing a printer and exposing its driver.
 */
package com.zenvevo.tpvmoney.allinone.utils;

import android.content.Intent;

import printer.PrinterDriver;

public interface IPrinterOpertion {
    void chooseDevice();

    void open(Intent data);

    void close();

    PrinterDriver getPrinter();
}
