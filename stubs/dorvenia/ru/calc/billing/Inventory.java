// Stand-in for the in-app billing helper's Inventory. The store is absent, so it lists no item
// details and no purchases.
package dorvenia.ru.calc.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    /**
     * These maps are never filled in this stub, so every lookup gives false or null.
     */
    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public boolean hasDetails(String sku) {
        return skuMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }
}
