// Stand-in for UMP's form error (the stand-in's consent update, form load and form never fail, so none is made).
package com.google.android.ump;

public class FormError {
    private FormError() {
    }
}
