/*
 * Handles the response to the article request that RecallService makes. It copies the article's
 * title and author into the service's notification text and marks the day they were fetched for.
 */
package com.lannedor.app.recall;

import com.adasdk.net.UrlRequest;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleInfoCallback
  implements UrlRequest.Callback
{
  final RecallService service;
  private final int day;
  
  ArticleInfoCallback(RecallService service, int day)
  {
    this.service = service;
    this.day = day;
  }
  
  public void onStart() {}
  
  public void onFailure(int status, Object response) {}
  
  public void onSuccess(Object response)
  {
    JSONObject article = (JSONObject)response;
    try
    {
      if (article.has("title"))
      {
        this.service.recallContentText = "《" + article.getString("title") + "》";
      }
      if (article.has("author"))
      {
        this.service.recallContentText = this.service.recallContentText + article.getString("author");
        // The day is recorded only when an author is present; otherwise, as on failure,
        // maybeNotify fetches again on its next run.
        this.service.pendingArticleDay = this.day;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
