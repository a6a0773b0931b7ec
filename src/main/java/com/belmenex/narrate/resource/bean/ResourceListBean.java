/*
 * One page of a resource listing: paging counters, a showType for the whole list, the page's rows
 * and a separate list of top resources. The outer class implements Serializable, while its two
 * nested item types implement Parcelable so single items can be put into a Parcel. RowsBean and
 * TopResources each fix a field order for their Parcel form. A protected constructor, reached
 * through CREATOR, reads that order back.
 */
package com.belmenex.narrate.resource.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ResourceListBean implements Serializable {

  /**
   * total, page and records are stored as given; none is computed from rows, and all default to 0.
   */
  private int total;
  private int page;
  private int records;
  /**
   * showType exists both here and on each RowsBean. The two are stored independently, and nothing
   * here keeps them in step.
   */
  private String showType;
  private List<RowsBean> rows;
  /**
   * topResources is a list separate from rows; neither is derived from the other, and both stay
   * null until set.
   */
  private List<TopResources> topResources;

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public int getRecords() {
    return records;
  }

  public void setRecords(int records) {
    this.records = records;
  }

  public String getShowType() {
    return showType;
  }

  public void setShowType(String showType) {
    this.showType = showType;
  }

  public List<RowsBean> getRows() {
    return rows;
  }

  public void setRows(List<RowsBean> rows) {
    this.rows = rows;
  }

  public List<TopResources> getTopResources() {
    return topResources;
  }

  public void setTopResources(List<TopResources> topResources) {
    this.topResources = topResources;
  }

  /**
   * Describes one listed resource. It declares nineteen fields, but its Parcel form carries
   * eighteen, because playing is left out. A RowsBean rebuilt from a Parcel therefore has playing
   * false, whatever the sender held.
   */
  public static class RowsBean implements Parcelable {

    private int clickType;
    /**
     * totalHotCount is a String, while hotCount below is an int. They are separate fields, and
     * each is parceled with its own type.
     */
    private String totalHotCount;
    private boolean favorite;
    private String resourceImg;
    private String resourceTitle;
    private int episodes;
    private String resourceSubtitle;
    private boolean completed;
    private int seqId;
    private String resourceCode;
    private String status;
    private String resourceFrom;
    /**
     * sync is a String in this class and goes through writeString and readString, unlike the
     * boolean sync of TopResources.
     */
    private String sync;
    private int mark;
    private String resourceName;
    private int hotCount;
    private String showType;//类型
    private boolean playing;//是否播放中
    /**
     * downloadState is a plain int with no named states defined here, and it defaults to 0.
     */
    private int downloadState;

    public int getSeqId() {
      return seqId;
    }

    public void setSeqId(int seqId) {
      this.seqId = seqId;
    }

    public String getResourceTitle() {
      return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
      this.resourceTitle = resourceTitle;
    }

    public String getResourceImg() {
      return resourceImg;
    }

    public void setResourceImg(String resourceImg) {
      this.resourceImg = resourceImg;
    }

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public int getMark() {
      return mark;
    }

    public void setMark(int mark) {
      this.mark = mark;
    }

    public String getTotalHotCount() {
      return totalHotCount;
    }

    public void setTotalHotCount(String totalHotCount) {
      this.totalHotCount = totalHotCount;
    }

    public int getEpisodes() {
      return episodes;
    }

    public void setEpisodes(int episodes) {
      this.episodes = episodes;
    }

    public String getResourceFrom() {
      return resourceFrom;
    }

    public void setResourceFrom(String resourceFrom) {
      this.resourceFrom = resourceFrom;
    }

    public boolean getCompleted() {
      return completed;
    }

    public void setCompleted(boolean completed) {
      this.completed = completed;
    }

    public String getSync() {
      return sync;
    }

    public void setSync(String sync) {
      this.sync = sync;
    }

    public String getResourceCode() {
      return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
      this.resourceCode = resourceCode;
    }

    public String getResourceName() {
      return resourceName;
    }

    public void setResourceName(String resourceName) {
      this.resourceName = resourceName;
    }

    public int getHotCount() {
      return hotCount;
    }

    public void setHotCount(int hotCount) {
      this.hotCount = hotCount;
    }

    public boolean isFavorite() {
      return favorite;
    }

    public void setFavorite(boolean favorite) {
      this.favorite = favorite;
    }

    public int getClickType() {
      return clickType;
    }

    public void setClickType(int clickType) {
      this.clickType = clickType;
    }

    public String getResourceSubtitle() {
      return resourceSubtitle;
    }

    public void setResourceSubtitle(String resourceSubtitle) {
      this.resourceSubtitle = resourceSubtitle;
    }

    public int getDownloadState() {
      return downloadState;
    }

    public void setDownloadState(int downloadState) {
      this.downloadState = downloadState;
    }

    public String getShowType() {
      return showType;
    }

    public void setShowType(String showType) {
      this.showType = showType;
    }

    public boolean isPlaying() {
      return playing;
    }

    public void setPlaying(boolean playing) {
      this.playing = playing;
    }

    /**
     * The no-arg constructor leaves strings null and numbers and flags at their defaults, for
     * building rows without a Parcel.
     */
    public RowsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with ints, strings and boolean
     * bytes interleaved. A Parcel carries no field names, so a change in order or type on one side
     * shifts every later value. For example, reading mark before status would take the slot
     * holding status's string as an int.
     */
    protected RowsBean(Parcel in) {
      clickType = in.readInt();
      seqId = in.readInt();
      resourceTitle = in.readString();
      resourceImg = in.readString();
      status = in.readString();
      mark = in.readInt();
      totalHotCount = in.readString();
      episodes = in.readInt();
      resourceFrom = in.readString();
      // Each boolean is one byte: 1 for true, 0 for false, and any nonzero byte reads back as
      // true.
      favorite = in.readByte() != 0;
      completed = in.readByte() != 0;
      sync = in.readString();
      resourceCode = in.readString();
      resourceName = in.readString();
      resourceSubtitle = in.readString();
      showType = in.readString();
      hotCount = in.readInt();
      downloadState = in.readInt();

    }


    /**
     * This write order defines the Parcel layout; change it only together with the Parcel
     * constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(clickType);
      dest.writeInt(seqId);
      dest.writeString(resourceTitle);
      dest.writeString(resourceImg);
      dest.writeString(status);
      dest.writeInt(mark);
      dest.writeString(totalHotCount);
      dest.writeInt(episodes);
      dest.writeString(resourceFrom);
      dest.writeByte((byte) (favorite ? 1 : 0));
      dest.writeByte((byte) (completed ? 1 : 0));
      dest.writeString(sync);
      dest.writeString(resourceCode);
      dest.writeString(resourceName);
      dest.writeString(resourceSubtitle);
      dest.writeString(showType);
      dest.writeInt(hotCount);
      dest.writeInt(downloadState);

    }

    @Override
    public int describeContents() {
      // 0 signals no file descriptors in the parcel contents.
      return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, for example from an Intent
     * extra, so it must stay public static final.
     */
    public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
      @Override
      public RowsBean createFromParcel(Parcel in) {
        return new RowsBean(in);
      }

      @Override
      public RowsBean[] newArray(int size) {
        return new RowsBean[size];
      }
    };
  }

  /**
   * Describes one entry of the top list, with seven fields parceled in declaration order.
   */
  public static class TopResources implements Parcelable {
    private String resourceCode;
    private String resourceName;
    private String resourceImg;
    private boolean sync;
    /**
     * hotCount is a String here but an int in RowsBean, so values move between the two only with a
     * conversion.
     */
    private String hotCount;
    private String resourctSubtitle;
    private int priority;

    public TopResources() {
    }

    /**
     * Reads the seven values in declaration order, matching writeToParcel below, and decodes sync
     * from a single byte where nonzero means true.
     */
    protected TopResources(Parcel in) {
      resourceCode = in.readString();
      resourceName = in.readString();
      resourceImg = in.readString();
      sync = in.readByte() != 0;
      hotCount = in.readString();
      resourctSubtitle = in.readString();
      priority = in.readInt();
    }

    public String getResourceCode() {
      return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
      this.resourceCode = resourceCode;
    }

    public String getResourceName() {
      return resourceName;
    }

    public void setResourceName(String resourceName) {
      this.resourceName = resourceName;
    }

    public String getResourceImg() {
      return resourceImg;
    }

    public void setResourceImg(String resourceImg) {
      this.resourceImg = resourceImg;
    }

    public boolean isSync() {
      return sync;
    }

    public void setSync(boolean sync) {
      this.sync = sync;
    }

    public String getHotCount() {
      return hotCount;
    }

    public void setHotCount(String hotCount) {
      this.hotCount = hotCount;
    }

    public String getResourctSubtitle() {
      return resourctSubtitle;
    }

    public void setResourctSubtitle(String resourctSubtitle) {
      this.resourctSubtitle = resourctSubtitle;
    }

    public int getPriority() {
      return priority;
    }

    public void setPriority(int priority) {
      this.priority = priority;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Same order as the Parcel constructor: code, name, image, sync byte, hot count, subtitle,
     * then priority.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(resourceCode);
      dest.writeString(resourceName);
      dest.writeString(resourceImg);
      dest.writeByte((byte) (sync ? 1 : 0));
      dest.writeString(hotCount);
      dest.writeString(resourctSubtitle);
      dest.writeInt(priority);
    }

    public static final Creator<TopResources> CREATOR = new Creator<TopResources>() {
      @Override
      public TopResources createFromParcel(Parcel in) {
        return new TopResources(in);
      }

      @Override
      public TopResources[] newArray(int size) {
        return new TopResources[size];
      }
    };
  }
}
