package com.velvorix.couplefashionphotosuiteditor.activity;

/**
 * A static holder, so the value is shared by every class that reads or writes it.
 */
public class ConstantImages {
    public static int HEIGHT;
}//end of class
