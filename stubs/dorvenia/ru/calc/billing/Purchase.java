// Stand-in for the in-app billing helper's Purchase: the store's purchase record (JSON).
package dorvenia.ru.calc.billing;

public class Purchase {

    private final String originalJson;

    /**
     * Unlike the real class, the JSON is not parsed and no signature is kept.
     */
    Purchase(String originalJson) {
        this.originalJson = originalJson;
    }

    @Override
    public String toString() {
        return originalJson;
    }
}
