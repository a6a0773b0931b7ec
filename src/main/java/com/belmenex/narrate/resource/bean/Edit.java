/*
 * Holds two independent boolean flags, an edit-mode switch and a select-all switch. Both start
 * false and change only through their setters.
 */
package com.belmenex.narrate.resource.bean;

/**
 * 历史，收藏，缓存 编辑状态
 */

public class Edit {
  private boolean isEditeState;
  private boolean checkAll;     // 选择全部

  public boolean isEditeState() {
    return isEditeState;
  }

  public void setEditeState(boolean editeState) {
    isEditeState = editeState;
  }

  public boolean isCheckAll() {
    return checkAll;
  }

  public void setCheckAll(boolean checkAll) {
    this.checkAll = checkAll;
  }
}
