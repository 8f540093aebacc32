/*
 * Retrofit interface for the site's WordPress JSON API. Each Malayalam call has an English twin
 * whose path has the extra /en prefix. The other parts of each path are the same.
 */
package com.belneno.metrovartha.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MetrovarthaWebservice
{
	/**
	 * Methods taking a Callback return void and run asynchronously, and Retrofit delivers the
	 * result to the callback. The filter[cat] query carries the category id.
	 */
	@GET("/wp-json/posts")
	public void getPostsInCategory_Malayalam(@Query("filter[cat]") String id, Callback<JsonObject> cb);
	
	@GET("/en/wp-json/posts")
	public void getPostsInCategory_English(@Query("filter[cat]") String id, Callback<JsonObject> cb);
	

	/**
	 * Methods with a return type block the calling thread until the response is parsed, so they
	 * must not run on the UI thread.
	 */
	@GET("/wp-json/posts")
	public JsonArray getPostsInCategoryByPage_Malayalam(@Query("filter[cat]") String id, @Query("page") String pageCount);
	
	@GET("/en/wp-json/posts")
	public JsonArray getPostsInCategoryByPage_English(@Query("filter[cat]") String id, @Query("page") String pageCount);
	


	/**
	 * The {post_id} segment is replaced by the given id, URL-encoded by Retrofit.
	 */
	@GET("/wp-json/posts/{post_id}")
	public void getPost_Malaylam(@Path("post_id") String post_id, Callback<JsonObject> cb);
	
	@GET("/en/wp-json/posts/{post_id}")
	public void getPost_English(@Path("post_id") String post_id, Callback<JsonObject> cb);

	

	@GET("/wp-json/taxonomies/category/terms/{category_id}")
	public void getCategory_Malayalam(@Path("category_id") String category_id, Callback<JsonObject> cb);
	
	@GET("/en/wp-json/taxonomies/category/terms/{category_id}")
	public void getCategory_English(@Path("category_id") String category_id, Callback<JsonObject> cb);
	


	@GET("/wp-json/taxonomies/category/terms")
	public void getAllCategories_Malayalam(Callback<JsonArray> cb);
	
	@GET("/en/wp-json/taxonomies/category/terms")
	public void getAllCategories_English(Callback<JsonArray> cb);
	

	@GET("/wp-json/adds")
	public JsonObject getAdvertisements();
	

	@GET("/wp-json/gallerys")
	public JsonObject getAllImageGalleries();
	
	@GET("/en/wp-json/gallerys")
	public JsonObject getAllImageGalleriesEnglish();
	

	@GET("/wp-json/gallery/{id}")
	public JsonObject getAllImages(@Path("id") String id);
	
	@GET("/en/wp-json/gallery/{id}")
	public JsonObject getAllImagesEnglish(@Path("id") String id);
	
	/**
	 * Returns the video feed as a JSON object keyed by entry, read by the video gallery screen.
	 */
	@GET("/wp-json/video")
	public JsonObject getAllVideos();
	
	
	@GET("/en/wp-json/video")
	public JsonObject getAllVideosEnglish();
	
	
	/**
	 * A Graph API path: call it through a RestAdapter whose endpoint is https://graph.facebook.com.
	 */
	@GET("/comments/")
	public void getFacebookComments(@Query("ids")String id,Callback<JsonArray> cb);
	
	
}
