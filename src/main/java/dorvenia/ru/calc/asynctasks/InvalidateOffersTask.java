/*
 * Refreshes the stored offers from the network in the background. fetchOffers sends a blocking
 * request for offers in the language from Settings. On a successful response, replaceOffers
 * deletes all rows under the offers URI and inserts the received offers in one batch through the
 * content resolver. Failed requests and I/O errors leave the stored offers unchanged.
 */
package dorvenia.ru.calc.asynctasks;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.RemoteException;

import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.network.Api;
import dorvenia.ru.calc.network.ApiConfigurator;
import dorvenia.ru.calc.network.request_model.OffersRequest;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.provider.model.Offer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class InvalidateOffersTask extends AsyncTask {

    private Api api;
    private ContentResolver contentResolver;

    /**
     * Only the ContentResolver is kept, not the Context itself.
     */
    public InvalidateOffersTask(Context context) {
        this.api = ApiConfigurator.create();
        this.contentResolver = context.getContentResolver();
    }

    private void replaceOffers(List<Offer> offers) {
        // The delete is queued first, so the batch replaces the table contents; with a null list
        // only the delete runs and the offers end up empty.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // purge database
        operations.add(ContentProviderOperation.newDelete(LoancalcContract.Offers.CONTENT_URI).build());
        // insert new offers
        if (offers != null)
            for (Offer offer : offers) {
                operations.add(
                        ContentProviderOperation
                                .newInsert(LoancalcContract.Offers.CONTENT_URI)
                                .withValues(offer.getValues())
                                .build()
                );
            }
        try {
            // The delete and all inserts go in one applyBatch call to the app's provider
            // authority; failures are only printed.
            contentResolver.applyBatch("dorvenia.ru.calc.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    protected Void fetchOffers(Void... v) {
        try {
            // execute() blocks until the response arrives, so this has to run on the background
            // thread through doInBackground.
            Response<List<Offer>> response = api.fetchOffers(new OffersRequest(Settings.getLanguage())).execute();
            // A response outside the 2xx range skips the replacement and keeps the existing
            // offers.
            if (response.isSuccessful()) {
                replaceOffers(response.body());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchOffers();
    }
}
