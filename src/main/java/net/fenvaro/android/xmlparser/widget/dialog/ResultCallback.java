/*
 * Declares a single-method callback that receives one result of type T.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

public interface ResultCallback<T> {

    void onResult(T result);
}
