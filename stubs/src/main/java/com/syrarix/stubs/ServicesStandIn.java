package com.syrarix.stubs;

import com.syrarix.engine.util.HiscoreEntry;

/**
 * Stands in for the platform services that cannot be had here: the ad banner, sharing a post to
 * Facebook, the purchase store, the online hiscore upload and the signed-in user. Each call is
 * recorded so a test or a try can read it. The game stays unpaid (a trial): buyGame only records
 * the request; only a test's own call to setPaid changes that.
 */
public class ServicesStandIn
{
  public boolean adShown;
  /**
   * The last shared post: name, caption, description.
   */
  public String[] post;
  public String purchaseRequest;
  public HiscoreEntry uploadedEntry;
  private boolean paid;

  public void showAd(boolean show)
  {
    adShown = show;
  }

  public boolean canShareToFacebook()
  {
    return true;
  }

  public void shareToFacebook(String name, String caption, String description)
  {
    post = new String[] { name, caption, description };
  }

  public boolean isTrialGame(String productId)
  {
    return !paid;
  }

  public void buyGame(int controllerIndex, String productId)
  {
    purchaseRequest = productId;
  }

  /**
   * For tests only.
   */
  public void setPaid(boolean paid)
  {
    this.paid = paid;
  }

  public void uploadHiscore(HiscoreEntry entry, String game)
  {
    uploadedEntry = entry;
  }

  public String getUsername(int controllerIndex)
  {
    return System.getProperty("user.name");
  }
}
