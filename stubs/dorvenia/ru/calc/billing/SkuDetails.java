// Stand-in for the in-app billing helper's SkuDetails: an item's store listing.
package dorvenia.ru.calc.billing;

public class SkuDetails {

    /**
     * Never set in this stub, so getPrice always gives null.
     */
    private String price;

    public String getPrice() {
        return price;
    }
}
