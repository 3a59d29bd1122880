package com.lannedor.app.recall;

import com.adasdk.net.UrlRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the reminder text from the fetched article and marks its day as ready.
 */
class ArticleInfoCallback
  implements UrlRequest.Callback
{
  final RecallService service;
  private final int day;
  
  ArticleInfoCallback(RecallService paramRecallService, int paramInt)
  {
    this.service = paramRecallService;
    this.day = paramInt;
  }
  
  public void onStart() {}
  
  /**
   * A failure leaves pendingArticleDay unchanged, so the next start fetches again.
   */
  public void onFailure(int paramInt, Object paramObject) {}
  
  public void onSuccess(Object paramObject)
  {
    JSONObject localJSONObject = (JSONObject)paramObject;
    try
    {
      if (localJSONObject.has("title"))
      {
        RecallService localRecallService2 = this.service;
        localRecallService2.recallContentText = ("《" + localJSONObject.getString("title") + "》");
      }
      // Only an author marks the day ready. A title alone still causes a refetch on the next
      // start.
      if (localJSONObject.has("author"))
      {
        RecallService localRecallService1 = this.service;
        localRecallService1.recallContentText = (localRecallService1.recallContentText + localJSONObject.getString("author"));
        this.service.pendingArticleDay = this.day;
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
