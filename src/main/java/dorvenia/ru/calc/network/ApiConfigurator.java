/*
 * Builds the Retrofit implementation of Api. It uses an OkHttp client that logs full request and
 * response bodies, and a Gson converter that parses Offer through OfferTypeAdapter.
 */
package dorvenia.ru.calc.network;

import dorvenia.ru.calc.network.adapters.OfferTypeAdapter;
import dorvenia.ru.calc.provider.model.Offer;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiConfigurator {

    /**
     * Each call builds a new client and Retrofit instance. The base URL comes from the
     * loancalc.offers.url system property, with a built-in default when that property is unset.
     */
    public static Api create() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("loancalc.offers.url", "http://offers.example/api/v1/"))
                .client(new OkHttpClient.Builder().addInterceptor(interceptor).build())
                .addConverterFactory(createConverterFactory())
                .build()
                ;
        return retrofit.create(Api.class);
    }

    private static GsonConverterFactory createConverterFactory() {
        // Only Offer gets the custom adapter, and other types such as OffersRequest go through
        // Gson's default reflection.
        return GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(Offer.class, new OfferTypeAdapter())
                        .create()
        );
    }

}
