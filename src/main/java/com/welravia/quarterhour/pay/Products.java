/*
 * Holds a product's body, price, subject and resource id in a non-static inner class, so each
 * instance needs an enclosing Products instance.
 */
package com.welravia.quarterhour.pay;

public final class Products {

	public class ProductDetail {
        String body;
        String price;
        String subject;
        int resId;
    }
}
