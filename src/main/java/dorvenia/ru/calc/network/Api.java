/*
 * Declares one remote call: a POST to the loans path with an OffersRequest body, answered by a
 * list of offers.
 */
package dorvenia.ru.calc.network;

import dorvenia.ru.calc.network.request_model.OffersRequest;
import dorvenia.ru.calc.provider.model.Offer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Api {
    @POST("loans")
    Call<List<Offer>> fetchOffers(@Body OffersRequest request);
}
