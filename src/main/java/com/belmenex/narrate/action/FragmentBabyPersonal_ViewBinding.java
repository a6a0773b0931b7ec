/*
 * Connects a FragmentBabyPersonal to its inflated layout. The constructor looks up each required
 * view under source, stores four of them in the target's view fields, and attaches debounced click
 * listeners that call the target's handler methods. Each view that gets a listener is also kept in
 * its own field here, so that unbind can detach the listener later. unbind reverses the
 * constructor: it nulls the target's fields, detaches every listener and drops the held views. A
 * second call to unbind throws IllegalStateException.
 */
package com.belmenex.narrate.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;

public class FragmentBabyPersonal_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and the click calls. unbind sets it to null, and a later
   * unbind uses that null to detect a repeated call.
   */
  private FragmentBabyPersonal target;

  /**
   * This field and each View field after it hold one view that received a click listener in the
   * constructor. They are kept only so unbind can remove that listener.
   */
  private View view2131296644;

  private View view2131296542;

  private View view2131296669;

  private View view2131296664;

  private View view2131296586;

  private View view2131296678;

  private View view2131296679;

  private View view2131296656;

  private View view2131296657;

  private View view2131296670;

  private View view2131296671;

  private View view2131296660;

  private View view2131296661;

  private View view2131296665;

  private View view2131296666;

  private View view2131296674;

  private View view2131296675;

  private View view2131296452;

  private View view2131296548;

  private View view2131297069;

  private View view2131296480;

  private View view2131296476;

  private View view2131296898;

  @UiThread
  public FragmentBabyPersonal_ViewBinding(final FragmentBabyPersonal target, View source) {
    this.target = target;

    // One local is reused for every lookup. Each found view is copied into its own field before
    // the next lookup overwrites the local.
    View view;
    // If R.id.member is missing from source, findRequiredView throws IllegalStateException and
    // includes this description in the message. A layout that lacks any of these ids therefore
    // fails at bind time rather than on a later null access.
    view = Utils.findRequiredView(source, R.id.member, "field 'member' and method 'member'");
    // castView throws if the found view is not a TextView. The same view serves as both the member
    // field and a click target.
    target.member = Utils.castView(view, R.id.member, "field 'member'", TextView.class);
    view2131296644 = view;
    // ButterKnife's debouncing listener ignores a click that arrives before it re-enables clicks
    // on the main thread. A quick double tap therefore calls member() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.member();
      }
    });
    // member_level is bound as a field only and gets no listener, so no view field is kept for it.
    // unbind only nulls target.member_level.
    target.member_level = Utils.findRequiredViewAsType(source, R.id.member_level, "field 'member_level'", TextView.class);
    // head_img is handled like member: it is assigned as an ImageView field and its clicks call
    // saveHeadImg().
    view = Utils.findRequiredView(source, R.id.head_img, "field 'head_img' and method 'saveHeadImg'");
    target.head_img = Utils.castView(view, R.id.head_img, "field 'head_img'", ImageView.class);
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveHeadImg();
      }
    });
    // If the view under R.id.history_recycle is not a RecyclerView, this call throws instead of
    // assigning it.
    target.history_recycle = Utils.findRequiredViewAsType(source, R.id.history_recycle, "field 'history_recycle'", RecyclerView.class);
    // From here to the end, views are bound only for their clicks. The fragment receives no field
    // for them, only calls to its handler methods.
    view = Utils.findRequiredView(source, R.id.mine_like, "method 'myLike'");
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLike();
      }
    });
    // Each mine_* view and its mine_*_des partner call separate handlers, for example myLike and
    // myLikeDes, so either view can be rewired on its own.
    view = Utils.findRequiredView(source, R.id.mine_des, "method 'myLikeDes'");
    view2131296664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLikeDes();
      }
    });
    view = Utils.findRequiredView(source, R.id.jump_into_center, "method 'jumpIntoCenter'");
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpIntoCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_share, "method 'myShare'");
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_share_des, "method 'myShareDes'");
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myShareDes();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_agree, "method 'myAgree'");
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_agree_des, "method 'myAgreeDes'");
    view2131296657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAgreeDes();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_protocol, "method 'mineProtocol'");
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_protocol_des, "method 'mineProtocolDes'");
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineProtocolDes();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_baby, "method 'myBaby'");
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myBaby();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_baby_des, "method 'myBabyDes'");
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myBabyDes();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feed, "method 'myFeed'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myFeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feed_des, "method 'myFeedDes'");
    view2131296666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myFeedDes();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'mySetting'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting_des, "method 'mySettingDes'");
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mySettingDes();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_liner, "method 'createLiner'");
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createLiner();
      }
    });
    // R.id.history_more calls mediaHistory, and R.id.watch_history (below) calls mediaMoreHistory.
    // The pairing follows the method names given here, not the id names.
    view = Utils.findRequiredView(source, R.id.history_more, "method 'mediaHistory'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediaHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_history, "method 'mediaMoreHistory'");
    view2131297069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediaMoreHistory();
      }
    });
    // R.id.download_more calls downLoadMore, and R.id.download_history calls downLoadMoreTab.
    view = Utils.findRequiredView(source, R.id.download_more, "method 'downLoadMore'");
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downLoadMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_history, "method 'downLoadMoreTab'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downLoadMoreTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon, "method 'shareApp'");
    view2131296898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled before the clearing starts. Any repeated
    // call then sees null and throws.
    FragmentBabyPersonal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four fields that the constructor assigned are nulled. The click-only views left
    // nothing on the fragment to clear.
    target.member = null;
    target.member_level = null;
    target.head_img = null;
    target.history_recycle = null;

    // Each listener is removed before its view is dropped, because the anonymous listeners capture
    // target. Without this, a view that outlives the binding would keep the fragment reachable.
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296664.setOnClickListener(null);
    view2131296664 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297069.setOnClickListener(null);
    view2131297069 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296898.setOnClickListener(null);
    view2131296898 = null;
  }
}
