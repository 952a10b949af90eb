/*
 * Translates between card.io CardType values and the integer codes in Cards, and draws the card.io
 * brand bitmap for either form. A string goes through CardType.fromString and then to a code,
 * while an int code is mapped back to a CardType before its image is drawn.
 */
package com.dorranex.partner.utils.stripe;

import android.content.Context;
import android.graphics.Bitmap;

import io.card.payment.CardType;

public class CardInfoUtils {

    /**
     * Built eagerly when the class loads, and the private constructor leaves getUtils as the only
     * way to reach it.
     */
    private static final CardInfoUtils ourInstance = new CardInfoUtils();
    public static CardInfoUtils getUtils() {
        return ourInstance;
    }

    private CardInfoUtils() {
    }

    interface Cards {
        int AMERICAN_EXPRESS = 51;
        int VISA = 52;
        int MASTER_CARD = 53;
        int DISCOVER = 54;
        int JCB = 74;
    }

    //returns numeric for card e.g 74 if JCB card
    public int getCardType(String object) {
         CardType cardType = CardType.fromString(object);
        return getCardType(cardType);
    }

    /**
     * Diners Club and Discover both yield 54, so mapping back through getCarType turns a Diners
     * Club card into DISCOVER. Any other type, including UNKNOWN, yields 0.
     */
    private int getCardType(CardType cardType) {
        if (cardType == CardType.AMEX) {
            return Cards.AMERICAN_EXPRESS;
        }else if (cardType == CardType.JCB) {
            return Cards.JCB;
        }
        else if (cardType == CardType.VISA) {
            return Cards.VISA;
        }else if (cardType == CardType.MASTERCARD) {
            return Cards.MASTER_CARD;
        }else if (cardType == CardType.DINERSCLUB) {
            return Cards.DISCOVER;
        }else if (cardType == CardType.DISCOVER) {
            return Cards.DISCOVER;
        }
        return 0;
    }
    private CardType getCarType(int cardType) {
        switch (cardType) {
            case Cards.AMERICAN_EXPRESS:
                return CardType.AMEX;
            case Cards.JCB:
                return CardType.JCB;
            case Cards.VISA:
                return CardType.VISA;
            case Cards.MASTER_CARD:
                return CardType.MASTERCARD;
            case Cards.DISCOVER:
                return CardType.DISCOVER;
            default:
                return CardType.UNKNOWN;
        }
    }

    //returns bitmap for card
    public Bitmap getCardImage(Context context, CardType cardType) {
        return cardType.imageBitmap(context);
    }

    /**
     * Codes of zero or below return null, so a 0 from getCardType gives no image. A positive code
     * not in Cards, such as 99, still draws the UNKNOWN image.
     */
    public Bitmap getCardImage(Context context, int cardType) {
        if(cardType>0){
            return getCardImage(context, getCarType(cardType));
        }
        return null;
    }
}
