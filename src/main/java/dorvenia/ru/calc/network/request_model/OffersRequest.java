/*
 * Request body for fetching offers, carrying only a language code under the JSON key lang.
 */
package dorvenia.ru.calc.network.request_model;

import com.google.gson.annotations.SerializedName;

public class OffersRequest {

    @SerializedName("lang")
    private String language;

    public OffersRequest() {}

    public OffersRequest(String language) {
        this.language = language;
    }

}
