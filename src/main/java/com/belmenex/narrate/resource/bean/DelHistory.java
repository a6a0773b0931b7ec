package com.belmenex.narrate.resource.bean;

/**
 * 删除历史/收藏的返回结果
 * seqId is the id of the removed row.
 */
public class DelHistory {

  private int seqId;

  public int getSeqId() {
    return seqId;
  }

  public void setSeqId(int seqId) {
    this.seqId = seqId;
  }
}
