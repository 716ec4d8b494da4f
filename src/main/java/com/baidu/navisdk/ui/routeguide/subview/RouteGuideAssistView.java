/*
 * Shows up to three road-assist icons, each drawn as a circular progress image, from bundles
 * passed to updateFromBundle. The update type in each bundle selects show, progress update or
 * hide. Position i in assistList is always drawn in assistProgressViews[i], so every change to the
 * list is mirrored on the matching slot. A message handler registered in the constructor shows or
 * hides a main/auxiliary switch button, plus a guide image while a stored preference flag is still
 * true. updateLayout repositions that switch for the current orientation.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.base.MsgHandler;
import com.baidu.navisdk.comapi.routeguide.RouteGuideParams;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.widget.CircleProgressImageView;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.vi.VMsg;

import java.util.ArrayList;

public class RouteGuideAssistView extends RouteGuideSubView {
	/**
	 * Ids of the three progress views; their order fixes slot indexes 0 to 2 for the lookups in
	 * the constructor.
	 */
	private static final int[] assistProgressIds = { R.id.bnav_rg_assist_top0_progressbar,
			R.id.bnav_rg_assist_top1_progressbar, R.id.bnav_rg_assist_top2_progressbar };
	private Context context;
	private AssistClickListener assistListener;
	
	// 辅助信息集合
	private SparseIntArray assistResIds;
	/**
	 * Displayed items in slot order; showAssistInfo adds only while fewer than three are held, so
	 * the size never exceeds the three views.
	 */
	private ArrayList<AssistItem> assistList;
	
	private View assistGuideLayout;
	private RelativeLayout turnInfoPanel;
	private CircleProgressImageView[] assistProgressViews;
	private ImageView mainAuxiliarySwitch;
	private ImageView mainAuxiliaryGuide;

	/**
	 * Receives VMsg messages 4142 and 4144, subscribed in careAbout: the first shows the switch
	 * and may show the guide, the second hides the switch.
	 */
	private MsgHandler msgHandler = new MsgHandler() {
		/**
		 * 关注的消息
		 */
		@Override
		public void careAbout() {
			observe(4142);
			observe(4144);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4142) {
				mainAuxiliarySwitch.setVisibility(View.VISIBLE);
				boolean isFirstUse = PreferenceHelper.getInstance(context).getBoolean(
				        "sp_rg_main_auxiliary_guide", true);
				if (isFirstUse) {
					// 第一次使用时，要展示引导图
					mainAuxiliaryGuide.setVisibility(View.VISIBLE);
					// The pending hide is removed before re-posting, so the 5000 ms timer restarts
					// instead of an older hide firing early.
					hideHandler.removeMessages(2);
					hideHandler.sendEmptyMessageDelayed(2, 5000);
					// The flag is cleared as soon as the guide is shown, so later 4142 messages
					// show only the switch.
					PreferenceHelper.getInstance(context).putBoolean(
				            	"sp_rg_main_auxiliary_guide", false);
				}
				// 展示浮层按钮，打点
				BNStatisticsManager.onEvent(context, "10221", "10221");
				
			} else if (msg.what == 4144) {
				mainAuxiliarySwitch.setVisibility(View.GONE);
			}
		}
	};
	
	public interface AssistClickListener{
		public void onAssistIconClick();
	}
	
	/**
	 * Registers the message handler, builds assistResIds and looks up every view in parent. The
	 * loop bound comes from assistTypeIcons, so assistTypeIds must be at least as long.
	 */
	public RouteGuideAssistView(Context context, View parent, SubViewListener listener) {
		this.context = context;
		VMsg.registerMessageHandler(this.msgHandler);
		
		final int length = AssistResources.assistTypeIcons.length;
		assistResIds = new SparseIntArray(length);
		for (int i = 0; i < length; i++) {
			assistResIds.put(i, AssistResources.assistTypeIds[i]);
		}
		
		assistList = new ArrayList<RouteGuideAssistView.AssistItem>(3);
		
		
		turnInfoPanel = (RelativeLayout) parent.findViewById(R.id.bnav_rg_turn_info_panel);
		assistGuideLayout = parent.findViewById(R.id.bnav_rg_assistguide_layout);
		
		// All three slots start hidden until a show update fills one.
		assistProgressViews = new CircleProgressImageView[3];
		for (int i = 0; i < assistProgressViews.length; i++) {
			assistProgressViews[i] = (CircleProgressImageView) parent.findViewById(assistProgressIds[i]);
			assistProgressViews[i].setVisibility(View.GONE);
		}
		mainAuxiliarySwitch = (ImageView) parent.findViewById(R.id.bnav_rg_main_auxiliary_switch);
		mainAuxiliarySwitch.setVisibility(View.GONE);
		mainAuxiliarySwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the click does nothing; with one, the switch and any visible
				// guide are hidden and the listener is told.
				if (assistListener != null) {
					BNStatisticsManager.onEvent(context, "10222", "10222");
					mainAuxiliarySwitch.setVisibility(View.GONE);
					assistListener.onAssistIconClick();
					if (mainAuxiliaryGuide != null && mainAuxiliaryGuide.isShown()) {
						mainAuxiliaryGuide.setVisibility(View.GONE);
					}
				}
			}
		});
		mainAuxiliaryGuide = (ImageView) parent.findViewById(R.id.bnav_rg_main_auxiliary_guide);
		mainAuxiliaryGuide.setVisibility(View.GONE);
		mainAuxiliaryGuide.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mainAuxiliaryGuide.setVisibility(View.GONE);
				// Returning false hides the guide without consuming the touch.
				return false;
			}
		});
		
		// The listener field is inherited from RouteGuideSubView.
		this.listener = listener;
	}
	
    public void setAssistListener(AssistClickListener listener) {
        this.assistListener = listener;
    }
    
    /**
     * Toggles only assistGuideLayout and does not call super, so the base visible flag and onShow
     * hook are untouched.
     */
    @Override
    public void show() {
        if (assistGuideLayout.getVisibility() != View.VISIBLE) {
            LogUtil.e("RouteGuide", "AssistantIconUpdate show");
            assistGuideLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Like show, this bypasses the base flag and onHide hook.
     */
    @Override
    public void hide() {
        if (assistGuideLayout.getVisibility() == View.VISIBLE) {
            LogUtil.e("RouteGuide", "AssistantIconUpdate hide");
            assistGuideLayout.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Bundle.getInt returns 0 for a missing key, so a bundle without updatetype reaches the
	 * default branch of dispatchUpdate and changes nothing.
	 */
	public void updateFromBundle(Bundle update) {
		int updateType = update.getInt("updatetype");
		int assistType = update.getInt("assisttype");
		int speed = update.getInt("speed");
		dispatchUpdate(updateType, assistType, speed);
	}
	
	/**
	 * Types 0, 4, 5, 6 and 13 pass speed through a RouteGuideParams table to pick a variant icon,
	 * for example type 5 with speed 2 gives slopeIcons[SlopType[2]]. Any other type indexes
	 * assistTypeIcons directly, so speed and assistType must be valid indexes for the tables used.
	 */
	private int getAssistResId(int assistType, int speed) {
		int resId = 0;
		if (assistType == 0) {
			resId = AssistResources.jointIcons[RouteGuideParams.JointType[speed]];
		} else if (assistType == 4) {
			resId = AssistResources.blindBendIcons[RouteGuideParams.BlindBendType[speed]];
		} else if (assistType == 5) {
			resId = AssistResources.slopeIcons[RouteGuideParams.SlopType[speed]];
		} else if (assistType == 6) {
			resId = AssistResources.rockFallIcons[RouteGuideParams.RockFallType[speed]];
		} else if (assistType == 13) {
			resId = AssistResources.narrowIcons[RouteGuideParams.NarrowType[speed]];
		} else {
			resId = AssistResources.assistTypeIcons[assistType];
		}
		
		return resId;
	}
	
	/**
	 * Resets the slot's progress to 0 and shows it. For type 8 the text is speed / 1000, so 60000
	 * shows "60"; other types get no text.
	 */
	private void setAssistView(int resId, int index, int assistType, int speed) {
		if  (index >= assistProgressViews.length) {
			LogUtil.e("RouteGuide", "set assist view failed!");
			return;
		}
		
		LogUtil.e("RouteGuide", "AssistantIconUpdate resid: "+ resId +" index:"+ index) ;
		CircleProgressImageView circleProgressImageView = assistProgressViews[index];
		circleProgressImageView.setProgress(0);
		circleProgressImageView.setVisibility(View.VISIBLE);
		if (assistType == 8) {			
			circleProgressImageView.setText("" + speed / 1000);
		} else {
			circleProgressImageView.setText(null);
		}
		circleProgressImageView.setImageDrawable(JarUtils.getResources().getDrawable(resId));
	}

	/**
	 * A type already shown is redrawn in its own slot; a new type is appended while fewer than
	 * three are held. When the list is full it replaces the first item with a larger type, else it
	 * is dropped. For example, with types [2, 7, 9], an incoming 5 replaces slot 1, while an
	 * incoming 10 is not shown.
	 */
	private void showAssistInfo(int resId, int assistType, int speed) {
		int size = assistList.size();
		LogUtil.e("RouteGuide", "recieveShowInfo  size=" + size);
		if (size == 0 ) {
			setAssistView(resId, 0, assistType, speed);
			AssistItem assist = new AssistItem();
			assist.assistType = assistType;
			assist.speedLimit = speed;
			assistList.add(assist);
		} else {
			int index = findIndexByType(assistType);
			if (index != -1) {
				setAssistView(resId, index, assistType, speed);
				// The item's stored progress is left as is, while setAssistView resets the view to
				// 0.
				assistList.get(index).assistType = assistType;
				assistList.get(index).speedLimit = speed;
			} else {
				if (size >= 3) {
					for (int i = 0; i < assistList.size(); i++) {
						// 列表已满时，替换第一个类型值更大的项
						if (assistType < assistList.get(i).assistType) {
							setAssistView(resId, i, assistType, speed);
							assistList.get(i).assistType = assistType;
							assistList.get(i).speedLimit = speed;
							assistList.get(i).progress = 0;
							break;
						}
					}
				} else {
					// size is 1 or 2 here, so assistIndex equals size and the item lands in the
					// next free slot.
					int assistIndex = (size > 0) ? (size) : 0 ;
					setAssistView(resId, assistIndex, assistType, speed);
					AssistItem assist = new AssistItem();
					assist.assistType = assistType;
					assist.speedLimit = speed;
					assistList.add(assist);
				}
				
			}
		}
	}
	
	/**
	 * resId is not used, and speed is passed on as the progress value.
	 */
	private void updateAssistInfo(int resId, int assistType, int speed) {
		updateProgress(assistType, speed);
	}
	
	/**
	 * Returns the first slot holding the type, or -1.
	 */
	private int findIndexByType(int type){
		AssistItem assist;
		for (int i = 0; i < assistList.size(); i++) {
			assist = assistList.get(i);
			if (assist.assistType == type) {
				return i ;
			}
		}
		return -1;
	}
	
	/**
	 * Works in two passes. If the slot is not yet at 100, it is set to 100 and message 2 carrying
	 * type and speed is posted to RouteGuideManager's handler for 50 ms later. A hide that finds
	 * the slot already at 100 removes the item and compacts the rest. An unknown type is ignored.
	 */
	private void hideAssistInfo(int resId, int assistType, int speed) {
		int index = findIndexByType(assistType);
		
		if (index != -1) {
			if (assistProgressViews[index].getProgress() != 100) {
				assistProgressViews[index].setProgress(100);
				
				Message msg = RouteGuideManager.getInstance().handler.obtainMessage(2,
			                assistType, speed);
				RouteGuideManager.getInstance().handler.sendMessageDelayed(msg, 50);
			} else {
				// Removal shifts later items down by one, so the slots below are redrawn from the
				// list to keep list position and slot index equal.
				assistList.remove(index);
				assistProgressViews[index].setProgress(100);
				assistProgressViews[index].setVisibility(View.GONE);
				
		        if (!assistList.isEmpty() ) {
		        	if (assistList.size() <= 3) {
		        		// 只往上集中即可, 重置view
						for (int i = 0; i < assistList.size(); i++) {
							// For type 0 this yields the same icon getAssistResId would.
							if (assistList.get(i).assistType == 0) {								
								resId = AssistResources.jointIcons[RouteGuideParams.JointType[assistList.get(i).speedLimit]];
							} else {
								resId = getAssistResId(assistList.get(i).assistType, assistList.get(i).speedLimit);
							}
							assistProgressViews[i].setImageDrawable(JarUtils.getResources().getDrawable(resId));
							if (assistList.get(i).assistType == 8) {								
								assistProgressViews[i].setText("" + assistList.get(i).speedLimit / 1000);
							} else {
								assistProgressViews[i].setText("");
							}
							// Restores the progress saved by updateProgress, so a moved item keeps
							// its ring state.
							assistProgressViews[i].setProgress(assistList.get(i).progress);
							assistProgressViews[i].setVisibility(View.VISIBLE);
						}
					}
		        	// Slots past the new size are hidden. For example, with [A, B, C], hiding B
		        	// leaves [A, C] in slots 0 and 1, and slot 2 is hidden. If the list becomes
		        	// empty, this is skipped, since the removed slot is already gone.
		        	if (assistList.size() != 3) {
		        		// hide extra view
						for (int i = assistList.size(); i < 3; i++) {
							LogUtil.e("RouteGuide", "AssistantIconUpdate recieveHideInfo resid: "+ resId +" mAssistProgressView" + i) ;
							assistProgressViews[i].setVisibility(View.GONE);
						}
		        	}
				}
			}
		}
	}

	/**
	 * Update type 1 shows, 2 updates progress and 3 hides; any other value is ignored. Only the
	 * show path computes an icon resource id.
	 */
	private void dispatchUpdate(int updateType, int assistType, int speed) {
		switch (updateType) {
		case 1:
			int resId = getAssistResId(assistType, speed);
			LogUtil.e("RouteGuide", "AssistantIconUpdate UPDATE_TYPE_SHOW! nAssistType:" + assistType 
                    + ",nSpeed:" + speed);
			showAssistInfo(resId, assistType, speed);
			break;
		case 2:
			LogUtil.e("RouteGuide", "AssistantIconUpdate UPDATE_TYPE_UPDATE! nAssistType:" + assistType 
                    + ",nSpeed:" + speed);
			updateAssistInfo(0, assistType, speed);
			break;
		case 3:
			LogUtil.e("RouteGuide", "AssistantIconUpdate UPDATE_TYPE_HIDE! nAssistType:" + assistType 
                    + ",nSpeed:" + speed);
			hideAssistInfo(0, assistType, speed);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores and draws the progress for a shown type. The bounds checks make an unknown type or an
	 * index beyond the views a no-op.
	 */
	private void updateProgress(int assistType, int progress) {
		int index ;
		index = findIndexByType(assistType);
		if (index > -1 && index < assistProgressViews.length && index < assistList.size()) {
			assistList.get(index).assistType = assistType;
			assistList.get(index).progress = progress;
			assistProgressViews[index].setProgress(progress);
		}
	}
	
	/**
	 * Empties the list and hides every slot; assistGuideLayout's visibility is left unchanged.
	 */
	public void clear() {
		assistList.clear();
		LogUtil.e("RouteGuide", "AssistantIconUpdate Clear");
		for (int i = 0 ; i < assistProgressViews.length ; i++) {
			assistProgressViews[i].setVisibility(View.GONE);
		}
	}

	/**
	 * One displayed assist. equals and hashCode use only assistType, and compareTo orders by
	 * ascending type. compareTo casts its argument, so a non-AssistItem throws ClassCastException.
	 */
	private static class AssistItem implements Comparable {
		public int assistType;
		public int speedLimit;
		/**
		 * Last value from a progress update, reapplied when hideAssistInfo redraws slots.
		 */
		public int progress;

		public AssistItem() {
		}

		@Override
		public int compareTo(Object another) {
			return compareAssistType((AssistItem) another);
		}

		public int compareAssistType(AssistItem another) {
			int cmp = this.assistType - another.assistType;
			if (cmp > 0) {
				return 1;
			} else if (cmp < 0) {
				return -1;
			} else {
				return 0;
			}
		}

		@Override
		public int hashCode() {
			return 31 + assistType;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			AssistItem other = (AssistItem) obj;
			if (this.assistType != other.assistType)
				return false;
			return true;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("AssistType: ").append(this.assistType).append(" SpeedLimit: ").append(this.speedLimit);
			return sb.toString();
		}
		
	}
	
	/**
	 * Lists each item's type and speed, then each view's text and visibility.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("assist array list= " + assistList.size() + "[");

		for (AssistItem assist : assistList) {
			sb.append("(" + assist.assistType + "," + assist.speedLimit + ")");
		}
		sb.append("]");
		
		sb.append("text view = [");
		for (CircleProgressImageView tv : assistProgressViews) {
			sb.append("(" + tv.getText() + ", " + tv.getVisibility() + ")");
		}
		sb.append("]");
		
		return sb.toString();
	}

	/**
	 * Returns early if any progress view is missing. Orientation is read from
	 * RGCacheStatus.sOrientation rather than newConfig. Portrait places the switch below the
	 * assist layout with a 14 dp left margin; otherwise it goes right of the assist layout and
	 * below the turn info panel with a 20 dp top margin.
	 */
	public void updateLayout(Configuration newConfig) {
		for (int i = 0; i < assistProgressViews.length; i++) {
			if (assistProgressViews[i] == null) {
				return;
			}
		}

		if (mainAuxiliarySwitch != null) {
			if (RGCacheStatus.sOrientation == Configuration.ORIENTATION_PORTRAIT) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = ScreenUtil.dip2px(context, 14);
				lp.addRule(RelativeLayout.BELOW, assistGuideLayout.getId());
				mainAuxiliarySwitch.setLayoutParams(lp);
			} else {
				// right of the assist layout, below the turn info panel
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = ScreenUtil.dip2px(context, 0);
				lp.topMargin = ScreenUtil.dip2px(context, 20);
				lp.addRule(RelativeLayout.RIGHT_OF, assistGuideLayout.getId());
				lp.addRule(RelativeLayout.BELOW, turnInfoPanel.getId());
				mainAuxiliarySwitch.setLayoutParams(lp);
			}
		}
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the constructing
	 * thread. what 1 hides the switch, and what 2, posted from msgHandler after 5000 ms, hides the
	 * guide.
	 */
	@SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mainAuxiliarySwitch.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                mainAuxiliaryGuide.setVisibility(View.GONE);
            }
        }
    };
}
