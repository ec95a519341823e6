/*
 * Declares the Retrofit call that POSTs a SkincaresRequest body to /select and returns a
 * SkincaresResponse.
 */
package app.dalnoria.skincare.network;

import app.dalnoria.skincare.model.SkincaresResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SkincareAPI {

    @POST("/select")
    Call<SkincaresResponse> loadSkincares(@Body SkincaresRequest request);

}
