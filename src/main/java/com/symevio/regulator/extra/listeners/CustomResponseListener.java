/*
 * Single-method callback type: implementers receive one value of type T through getResult.
 */
package com.symevio.regulator.extra.listeners;

public interface CustomResponseListener<T> {

    void getResult(T o);

}
