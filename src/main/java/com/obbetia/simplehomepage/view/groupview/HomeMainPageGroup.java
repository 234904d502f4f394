/*
 * Builds and drives a TV-style home screen. It has a horizontally scrolling row of poster tiles, a
 * left side menu, a top-right state bar, and one focus frame handed to all of them. refreshView
 * discards the old tiles and lays out one vertical poster per pocket, with a PostGroup_Local block
 * after the first. It then packs the category items into two-row columns by shape further right,
 * each placed by absolute left/top margins inside contentLayout. Tile ids equal their index in
 * items, which the shared key listener relies on for Left moves, the side-menu trigger on id 0 and
 * the stop on the last id. showSideMenu slides the menu in or out, shrinks or restores the tile
 * area and moves the focus frame, while showStart and dismissStart mark the running animation.
 */
package com.obbetia.simplehomepage.view.groupview;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obbetia.framework.skysdk.screensaver.ScreenSaverMgr;
import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.R;
import com.obbetia.simplehomepage.model.CItem;
import com.obbetia.simplehomepage.model.CLayout;
import com.obbetia.simplehomepage.model.Category;
import com.obbetia.simplehomepage.model.Language;
import com.obbetia.simplehomepage.model.PocketItem;
import com.obbetia.simplehomepage.model.Pockets;
import com.obbetia.simplehomepage.view.BaseItem;
import com.obbetia.simplehomepage.view.BasePostItem_Big;
import com.obbetia.simplehomepage.view.BasePostItem_H;
import com.obbetia.simplehomepage.view.BasePostItem_Smail;
import com.obbetia.simplehomepage.view.BasePosterItem_V;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * 首页View主布局
 * 
 */
public class HomeMainPageGroup extends FrameLayout implements SideMenuLayout.OnMenuOnKeyListener {

	private LinearLayout mainLayout;
	/**
	 * Base sizes, scaled to the screen in the constructor. sizeA is the column and row step of
	 * small shape1 tiles, widthB the advance of a shape4 poster, and widthC the advance of a
	 * shape3 poster. With the unscaled values, 660 = 2 × 315 + 30, so two small steps plus one gap
	 * equal widthB, which the row arithmetic in addResult depends on.
	 */
	private int sizeA = 0, widthB = 0, widthC = 0;
	private int itemMargin = 0;// 间隔距离
	private FrameLayout contentLayout;
	private Context mContext;
	/**
	 * Every tile in the scroll row, in order; a tile's index here equals its view id, which the
	 * key listener uses to find the previous and last tile. The PostGroup_Local block is not in
	 * this list.
	 */
	private List<BaseItem> items;
	/**
	 * One highlight frame passed to the tiles, side menu and state bar; its image and animation
	 * duration are switched here depending on where focus goes.
	 */
	public MyFocusFrame focusView;
	private ImageView sideMenuFlagView;
	private SideMenuLayout sideMenuLayout;
	public HomeStateBarLayout stateBarLayout;
	/**
	 * Holds contentLayout so the row scrolls horizontally; tiles inside are positioned only by
	 * their margins.
	 */
	private SlowHScrollView mScrollView;

	/**
	 * Children are added in a fixed order (flag icon, hidden side menu, tile area, focus frame,
	 * state bar), which is also their drawing order, so the frame draws above tiles and menu.
	 * Every pixel value goes through getResolutionValue. No tiles exist until refreshView runs.
	 */
	public HomeMainPageGroup(Context context) {
		super(context);
		this.setBackgroundResource(R.drawable.ui_sdk_app_bg);
		this.mContext = context;

		sizeA = SkyScreenParams.getInstence(mContext).getResolutionValue(315);
		widthB = SkyScreenParams.getInstence(mContext).getResolutionValue(660);
		widthC = SkyScreenParams.getInstence(mContext).getResolutionValue(423);
		itemMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(30);

		sideMenuFlagView = new ImageView(mContext);
		sideMenuFlagView.setImageResource(R.drawable.lefticon);
		LayoutParams side_f_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL);
		side_f_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(37);

		this.addView(sideMenuFlagView, side_f_p);

		sideMenuLayout = new SideMenuLayout(mContext);
		sideMenuLayout.setOnMenuOnKeyListener(this);
		sideMenuLayout.setVisibility(View.INVISIBLE);
		LayoutParams side_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL);
		side_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(63);

		this.addView(sideMenuLayout, side_p);

		mainLayout = new LinearLayout(mContext);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.setPadding(SkyScreenParams.getInstence(mContext).getResolutionValue(166), 0,
				SkyScreenParams.getInstence(mContext).getResolutionValue(55), 0);

		this.addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		focusView = new MyFocusFrame(mContext, SkyScreenParams.getInstence(mContext).getResolutionValue(47));
		focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
		focusView.setInterpolator(new AccelerateDecelerateInterpolator());
		focusView.setVisibility(View.INVISIBLE);
		focusView.setAnimDuration(200);
		// Its real bounds are set later by initStarPosition or changeFocusPos.
		this.addView(focusView, new LayoutParams(10, 10));
		sideMenuLayout.setFocusFrame(focusView);

		stateBarLayout = new HomeStateBarLayout(mContext, focusView);
		LayoutParams state_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		state_p.gravity = Gravity.RIGHT | Gravity.TOP;
		state_p.rightMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(120);
		state_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(55);

		this.addView(stateBarLayout, state_p);

		mScrollView = new SlowHScrollView(mContext);
		mScrollView.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams s_p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainLayout.addView(mScrollView, s_p);

		contentLayout = new FrameLayout(mContext);
		mScrollView.addView(contentLayout);

		items = new ArrayList<BaseItem>();

	}

	/**
	 * Places the frame around the tile in screen coordinates, grown on every side by the 47 inset
	 * also given to MyFocusFrame plus 8, so width and height each gain 2 × (47 + 8) scaled units.
	 * It reads getLocationOnScreen, so it only gives real positions after layout, which is why
	 * initFocusView_Position posts it.
	 */
	private void initFocusViewPosition(BaseItem item) {
		int[] location = new int[2];
		item.getLocationOnScreen(location);
		int x = location[0] - SkyScreenParams.getInstence(mContext).getResolutionValue(47) - SkyScreenParams.getInstence(mContext).getResolutionValue(8);
		int y = location[1] - SkyScreenParams.getInstence(mContext).getResolutionValue(47) - SkyScreenParams.getInstence(mContext).getResolutionValue(8);

		int w = item.getItemWidth() + SkyScreenParams.getInstence(mContext).getResolutionValue(47) * 2 + SkyScreenParams.getInstence(mContext).getResolutionValue(8) * 2;
		int h = item.getItemHeight() + SkyScreenParams.getInstence(mContext).getResolutionValue(47) * 2 + SkyScreenParams.getInstence(mContext).getResolutionValue(8) * 2;
		focusView.initStarPosition(x, y, w, h);

	}

	/**
	 * 首次初始化首页的时候 默认负责转场的view
	 */
	private PostGroup_Local group_LocalLayout;

	/**
	 * Inserts PostGroup_Local just right of tile index − 1 and moves curLeft past it, so the next
	 * pocket tile starts after the block. With tile 0 at left 0 and width w0, the block goes at w0
	 * + itemMargin and curLeft becomes that plus the block width plus itemMargin. index must be at
	 * least 1 with the previous tile already in items; curPosition is set to VERTICAL for the
	 * following tiles.
	 */
	private void initDefaultItem(int index) {
		group_LocalLayout = new PostGroup_Local(mContext, focusView);
		group_LocalLayout.setStateBarLayout(stateBarLayout);
		LayoutParams local_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int itemWidth = items.get(index - 1).getItemWidth();
		local_p.leftMargin = items.get(index - 1).getItemLeft() + itemWidth + itemMargin;
		local_p.topMargin = 0;
		group_LocalLayout.setLayoutLeft(local_p.leftMargin);
		contentLayout.addView(group_LocalLayout, local_p);
		curPosition = PositionType.VERTICAL;
		curLeft = local_p.leftMargin + group_LocalLayout.getLayoutWidth() + itemMargin;
	}

	/**
	 * Posted to tile 0's queue so it runs after layout, when screen coordinates are valid; it then
	 * snaps the frame to that tile and gives it focus unless it already has it.
	 */
	private void initFocusView_Position() {
		items.get(0).post(new Runnable() {
			@Override
			public void run() {
				initFocusViewPosition(items.get(0));
				if (!items.get(0).hasFocus()) {
					items.get(0).requestFocus();
				}
			}
		});
	}

	/**
	 * Rebuilds the whole row: removes old views, recycles each tile's icon bitmap, empties items
	 * and restarts at left 0. Pocket tiles take ids 0 to n − 1, and n is passed on so category
	 * tiles continue at n, n + 1 and so on. A null or empty pocket list or category produces no
	 * tiles of that kind.
	 */
	public void refreshView(List<Pockets> pocketItems, Category categoryItem, Language language) {
		contentLayout.removeAllViews();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				BaseItem item = items.get(i);
				item.recycleBitmap(item.getIconView());
			}
			items.clear();

		}
		curLeft = 0;

		initPocketItem(pocketItems, language);
		int size = items.size();
		this.initCategoryItem(categoryItem, language, size);

	}

	/**
	 * First pass groups runs of shape1/shape2 in a stack and turns each finished run into one
	 * block via addResult, while shape3 and shape4 become single tiles; cx carries the next free
	 * left edge. Second pass assigns ids, focus links and data, taking CItem j for the j-th tile,
	 * so result must list exactly one tile per CItem in citems order.
	 */
	private void initCategoryItem(Category category, Language language, int itemSize) {
		if (category != null) {
			Stack<String> current = null;
			int cx = curLeft;
			List<CItem> c_items = category.citems;
			// result is static and shared, so it is emptied before each build; otherwise earlier
			// rows would be added again.
			result.clear();
			if (c_items != null && c_items.size() > 0) {
				// 获取布局
				for (int i = 0; i < c_items.size(); i++) {
					CItem c_item = c_items.get(i);
					CLayout layoutType = c_item.layout;
					String type = layoutType.shape;
					// With two or more entries open, shape1 closes the run, shape3/shape4 close it
					// and are re-read, and shape2 extends it. With one entry, a matching pair
					// (shape1+shape1, shape2+shape2) closes it, a mixed shape1/shape2 extends it,
					// anything else closes it and is re-read. Example: shape2, shape1, shape2,
					// shape1 grows to four and closes on the last shape1.
					if (current != null) {
						if (current.size() >= 2) {
							if ("shape1".equals(type)) {
								current.push(type);
								cx = addResult(current, cx);

								current = null;
							} else if ("shape3".equals(type) || "shape4".equals(type)) {
								// Stepping i back makes the loop read this shape again with
								// current null, so it becomes its own tile placed after the closed
								// run.
								i--;
								cx = addResult(current, cx);

								current = null;
							} else {
								current.push(type);
							}
						} else {
							if ("shape1".equals(current.peek()) && "shape1".equals(type)) {
								current.push(type);

								cx = addResult(current, cx);
								current = null;

							} else if ("shape2".equals(current.peek()) && "shape2".equals(type)) {
								current.push(type);

								cx = addResult(current, cx);
								current = null;

							} else if ("shape2".equals(type) || "shape1".equals(type)) {
								current.push(type);

							} else {
								i--;

								cx = addResult(current, cx);

								current = null;
							}
						}
					} else {
						if ("shape1".equals(type) || "shape2".equals(type)) {
							current = new Stack<String>();
							current.push(type);
						} else if ("shape3".equals(type) || "shape4".equals(type)) {
							// shape3 is a VERTICAL poster advancing cx by widthC + itemMargin;
							// shape4 is a CENTER big poster advancing by widthB + itemMargin; both
							// sit at top 0.
							BaseItem item = null;
							if ("shape3".equals(type)) {
								item = new BasePosterItem_V(mContext, focusView);
								item.setItemLeft(cx);
								item.setItemTop(0);
								item.setPositionType(PositionType.VERTICAL);
								cx = cx + widthC + itemMargin;
							} else if ("shape4".equals(type)) {
								item = new BasePostItem_Big(mContext, focusView);
								item.setItemLeft(cx);
								item.setItemTop(0);
								cx = cx + widthB + itemMargin;
								item.setPositionType(PositionType.CENTER);
							}
							result.add(new BaseItem[] { item });
						}
					}
				}

				// A run still open at the end of the list is flushed here; the returned left edge
				// is no longer needed.
				if (current != null && current.size() > 0) {
					addResult(current, cx);
				}
				// j counts tiles across all rows and also indexes c_items; isV and v_id remember
				// the last VERTICAL tile; leftLinked lets the link to the pocket row be set once.
				int j = 0;
				boolean isV = false, leftLinked = false;
				int v_id = -1;
				for (BaseItem[] items : result) {
					for (BaseItem item : items) {
						item.setId(itemSize + j);
						this.items.add(item);

						LayoutParams item_p = new LayoutParams(item.getItemWidth(), item.getItemHeight());
						item_p.topMargin = item.getItemTop();
						item_p.leftMargin = item.getItemLeft();

						System.out.println("--- left -> " + item.getItemLeft() + "; top --> " + item.getItemTop());

						// Tiles from addResult have no type yet: top 0 becomes TOP (Up goes to the
						// state bar, Down moves normally), any other top becomes BOTTOM.
						if (item.getItemPositionType() == null) {
							if (item.getItemTop() == 0) {
								item.setPositionType(PositionType.TOP);
							} else {
								item.setPositionType(PositionType.BOTTOM);
							}
						}
						// 设置水平方向上左边焦点
						if (item.getId() == itemSize + 1 || item.getId() == itemSize + 2) {
							// Only the second or third category tile (ids itemSize + 1 or itemSize
							// + 2) is checked, and the first of them that is BOTTOM gets Left
							// pointed at id itemSize − 1, the last pocket tile.
							if (!leftLinked) {
								if (item.getItemPositionType().equals(PositionType.BOTTOM)) {
									item.setNextFocusLeftId(itemSize - 1);
									leftLinked = true;
								}
							}
						}

						// After a VERTICAL tile, the next lower-row tile (BOTTOM with non-zero
						// top) gets Left pointed at it; isV is then cleared so one tile is linked
						// per vertical.
						if (item.getItemPositionType().equals(PositionType.VERTICAL)) {
							isV = true;
							v_id = item.getId();
						}

						if (isV) {
							if (item.getItemPositionType().equals(PositionType.BOTTOM)) {
								if (item.getItemTop() != 0) {
									item.setNextFocusLeftId(v_id);
									isV = false;
								}
							}
						}

						item.setOnKeyListener(itemOnkeyListener);
						// Binds icon and action of CItem j, with an empty title.
						item.setItemValue(c_items.get(j).detail.icon, "",c_items.get(j).action.value);
						contentLayout.addView(item, item_p);
						j++;
					}
				}
			}
		}
	}

	/**
	 * 初始化首页view
	 */
	private void initPocketItem(List<Pockets> pockets, Language language) {
		// Each pocket gives one vertical poster from its first PocketItem, placed at curLeft with
		// top 0 and id i, after which curLeft moves past it plus itemMargin. Because the block is
		// inserted just before tile 1, two or more pockets give the order tile 0, block, tile 1
		// and so on.
		if (pockets != null && pockets.size() > 0) {
			int size = pockets.size();
			for (int i = 0; i < size; i++) {
				if (i == 1) {
					initDefaultItem(i);
				}
				PocketItem pocketItem = pockets.get(i).pocketitems.get(0);
				BaseItem item = new BasePosterItem_V(mContext, focusView);
				item.setPositionType(PositionType.VERTICAL);

				String title = item.getItemTitle(pockets.get(i), language);
				item.setItemValue(pocketItem.detail.mixicon, title,pocketItem.action.value);

				items.add(item);

				LayoutParams item_p = new LayoutParams(item.getItemWidth(), item.getItemHeight());
				item_p.topMargin = 0;
				item_p.leftMargin = curLeft;
				item.setId(i);
				item.setItemLeft(item_p.leftMargin);

				// Replaces the type set above with curPosition, which is VERTICAL in every
				// assignment made in this class.
				item.setPositionType(curPosition);
				item.setOnKeyListener(itemOnkeyListener);
				contentLayout.addView(item, item_p);
				curLeft = item.getItemWidth() + item.getItemLeft() + itemMargin;

				// Focus setup is queued as soon as the first tile exists and runs after layout.
				if (i == 0) {
					initFocusView_Position();
				}
			}

			// Subtitles are added after all tiles are placed; the cast holds because indices 0 to
			// size − 1 are exactly the posters created above. The third argument grows 0, 1000,
			// 2000 per tile.
			for (int i = 0; i < size; i++) {
				((BasePosterItem_V) items.get(i)).addItemSubTitles(pockets.get(i), language, i * 1000);
			}

		}
	}

	/**
	 * Next free left edge in contentLayout during a rebuild: reset by refreshView, advanced by
	 * each pocket tile and the block, then used as the start of the category layout.
	 */
	private int curLeft = 0;
	/**
	 * Rows from addResult and single shape3/shape4 tiles, in citems order; static, so every
	 * instance shares it.
	 */
	static private ArrayList<BaseItem[]> result = new ArrayList<BaseItem[]>();
	/**
	 * 每一行第一个item 的位置
	 */
	private PositionType curPosition = PositionType.VERTICAL;

	/**
	 * Row role of a tile: the key listener reads the TOP and BOTTOM variants to decide whether Up
	 * and Down may leave a tile, and Left checks VERTICAL.
	 */
	public enum PositionType {
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, CENTER, VERTICAL;
	}

	/**
	 * Plain holder for a coordinate pair and a text value.
	 */
	public static class Model {
		public int x, y;
		public String data;
	}

	/**
	 * Shared by every tile and acts only on key-down; true consumes the key, false lets default
	 * focus search move.
	 */
	View.OnKeyListener itemOnkeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(final View v, int keyCode, KeyEvent event) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:

				// Every key press restarts the screensaver countdown with MainActivity.time
				// seconds, unless time is −1.
				if(MainActivity.time != -1){
					ScreenSaverMgr.getInstance().startTimeKeeper(MainActivity.time, TimeUnit.SECONDS);
				}

				final BaseItem item = (BaseItem) v;
				final PositionType positionType = item.getItemPositionType();
				switch (keyCode) {
				// Lower-row tiles let Up reach the tile above; all others send focus to the state
				// bar with its own frame image and consume the key.
				case KeyEvent.KEYCODE_DPAD_UP:
					if (positionType.equals(PositionType.BOTTOM) || positionType.equals(PositionType.BOTTOM_LEFT) || positionType.equals(PositionType.BOTTOM_RIGHT)) {
						return false;
					} else {
						focusView.setImgResourse(R.drawable.state_bar_focus_bg);
						stateBarLayout.setMsgItemFocus(item);
					}
					return true;
				// Only top-row types let Down move; VERTICAL, CENTER and lower-row tiles consume
				// it so focus stays.
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (positionType.equals(PositionType.TOP) || positionType.equals(PositionType.TOP_LEFT) || positionType.equals(PositionType.TOP_RIGHT)) {
						return false;
					} else {
						return true;
					}
				// On id 0, Left opens the side menu unless a show animation is running, and the
				// key is consumed either way.
				case KeyEvent.KEYCODE_DPAD_LEFT:

					if (item.getId() == 0) {
						if (!showStart) {
							showSideMenu(true);
						}

						return true;
					} else {
						// Since id equals index, id − 1 is the previous tile and is focused
						// directly when VERTICAL. The > 0 test excludes index 0, so from id 1
						// default search decides.
						int preIndex = item.getId() - 1;
						if (preIndex > 0 && items.get(preIndex) != null) {
							if (items.get(preIndex).getItemPositionType() == PositionType.VERTICAL) {
								items.get(preIndex).requestFocus();
								return true;
							}

						}
					}
					return false;
				// The last tile consumes Right so focus cannot leave the row end.
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (item.getId() == items.size() - 1) {
						return true;
					} else {
						return false;
					}
				}
				break;
			}
			return false;
		}
	};

	/**
	 * Lays one run of shape1 and shape2 tiles into two rows starting at startX, appends it to
	 * result and returns the next free left edge. Columns step by sizeA + itemMargin, rows sit at
	 * top 0 or sizeA + itemMargin, and widthB − (sizeA + yA) picks the other row from yA:
	 * unscaled, yA 0 gives 345 and yA 345 gives 0.
	 */
	public int addResult(Stack<String> shapes, int startX) {
		BaseItem row[] = new BaseItem[shapes.size()];
		int cx = startX;
		int countB = 0;
		int countA = 0;
		int yA = 0;
		// Shape2 tiles start in the lower row after a leading shape1 and in the top row otherwise,
		// then alternate with each further shape2.
		boolean firstIsA = "shape1".equals(shapes.get(0));

		for (int i = 0; i < shapes.size(); i++) {
			BaseItem item = null;
			String shape = shapes.get(i);
			// Example, unscaled, for shape2, shape1, shape2, shape1: shape2 at (cx, 0); shape1 at
			// (cx, 345), so yA = 345; shape2 at (cx + 345, 345); shape1 at (cx + 690, 0). The run
			// then spans 3 × 315 + 2 × 30 = 1005.
			if ("shape1".equals(shape)) {
				item = new BasePostItem_Smail(mContext, focusView);
				if (countA == 0) {
					item.setItemLeft(cx);
					if (countB > 0) {
						item.setItemTop(sizeA + itemMargin);
					} else {
						item.setItemTop(0);
					}
					yA = item.getItemTop();

				} else if (countB > 0) {
					if (countB % 2 == 0) {
						item.setItemLeft((sizeA + itemMargin) * countB + cx);
						item.setItemTop(widthB - (sizeA + yA));
					} else {
						// 奇数
						item.setItemLeft((sizeA + itemMargin) * countB + cx);
						item.setItemTop(yA);
					}
				} else {
					// A second shape1 with no shape2 before it takes the same column in the other
					// row, so shape1, shape1 forms one stacked column.
					item.setItemLeft(cx);
					item.setItemTop(widthB - (sizeA + yA));
				}
				countA++;
			} else if ("shape2".equals(shape)) {
				item = new BasePostItem_H(mContext, focusView);
				item.setItemLeft((sizeA + itemMargin) * countB + cx);
				// Before any shape1, each shape2 stays at cx, so shape2, shape2 stacks two
				// horizontal tiles in one column.
				if (countA <= 0) {
					item.setItemLeft(cx);
				}
				if (countB % 2 == 0) {

					if (firstIsA) {
						item.setItemTop(sizeA + itemMargin);
					} else {
						item.setItemTop(0);
					}
				} else {
					if (firstIsA) {
						item.setItemTop(0);
					} else {
						item.setItemTop(sizeA + itemMargin);
					}

				}
				countB++;
			}
			row[i] = item;
		}

		// With any shape1 the run spans countB + 1 small columns and countB gaps; otherwise countB
		// × sizeA + itemMargin, e.g. two shape2 give 660. One more itemMargin then separates the
		// next group.
		if (countA > 0) {
			cx = cx + (countB + 1) * sizeA + itemMargin * countB;
		} else {
			cx = cx + sizeA * countB + itemMargin;

		}
		cx = cx + itemMargin;
		result.add(row);
		System.out.println("----" + cx);
		return cx;
	}

	/**
	 * Right inside the menu closes it unless a close is already running; always consumed.
	 */
	@Override
	public boolean onItemOnKeyRight() {
		if (!dismissStart) {
			showSideMenu(false);
		}
		return true;
	}

	/**
	 * Set while the menu's slide-in or slide-out runs and cleared in its end listener, so repeated
	 * keys don't restart the same animation.
	 */
	private boolean showStart = false, dismissStart = false;

	/**
	 * Enter in the menu closes it without checking dismissStart.
	 */
	@Override
	public boolean onItemOnKeyEnter() {
		showSideMenu(false);
		return true;
	}

	/**
	 * Left inside the menu is reported as not handled here.
	 */
	@Override
	public boolean onItemOnKeyLeft(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Opening fades the flag icon out, slides the menu in from −350 scaled units over 150 ms and
	 * moves the tile area right by 200 while scaling it to 0.9 in 130 ms. Closing reverses these
	 * and, when the slide ends, hides the menu and refocuses tile 0. In both cases the frame
	 * glides to a fixed rectangle chosen per direction.
	 */
	public void showSideMenu(boolean show) {

		// Frame moves take 120 ms while the menu is open; only the close listener sets 200 again.
		focusView.setAnimDuration(120);
		int x = 0, y = 0, w = 0, h = 0;

		if (show) {
			showStart = true;
			sideMenuFlagView.clearAnimation();
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(120);
			// fillAfter keeps the icon at alpha 0 after the fade, since its visibility stays
			// unchanged while the menu is open.
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			sideMenuFlagView.startAnimation(alphaAnimation);

			sideMenuLayout.clearAnimation();
			sideMenuLayout.setVisibility(View.VISIBLE);
			ObjectAnimator transAnim = ObjectAnimator.ofFloat(sideMenuLayout, "translationX",
					new float[] { -SkyScreenParams.getInstence(mContext).getResolutionValue(350), 0 });
			transAnim.setDuration(150);
			transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			transAnim.start();
			// Menu item 0 takes focus only after the slide finishes, which is also when showStart
			// clears.
			transAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					sideMenuLayout.setItemFocus(0);
					showStart = false;
				}
			});

			focusView.setImgResourse(R.drawable.side_menu_focus_bg);
			x = SkyScreenParams.getInstence(mContext).getResolutionValue(16);
			y = SkyScreenParams.getInstence(mContext).getResolutionValue(218);
			w = SkyScreenParams.getInstence(mContext).getResolutionValue(404);
			h = SkyScreenParams.getInstence(mContext).getResolutionValue(185);

			mainLayout.clearAnimation();
			AnimatorSet set = new AnimatorSet();

			ObjectAnimator transAnim_main = ObjectAnimator.ofFloat(mainLayout, "translationX", new float[] { 0.0f, SkyScreenParams.getInstence(mContext).getResolutionValue(200) });
			transAnim_main.setDuration(130);
			transAnim_main.setInterpolator(new AccelerateDecelerateInterpolator());
			ObjectAnimator scaleX_main = ObjectAnimator.ofFloat(mainLayout, "scaleX", new float[] { 1.0f, 0.9f });
			scaleX_main.setDuration(130);
			scaleX_main.setInterpolator(new AccelerateDecelerateInterpolator());
			ObjectAnimator scaleY_main = ObjectAnimator.ofFloat(mainLayout, "scaleY", new float[] { 1.0f, 0.9f });
			scaleY_main.setDuration(130);
			scaleY_main.setInterpolator(new AccelerateDecelerateInterpolator());

			set.play(transAnim_main).with(scaleX_main).with(scaleY_main);
			set.start();

		} else {

			dismissStart = true;
			sideMenuFlagView.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(120);
			alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			sideMenuFlagView.startAnimation(alphaAnimation);

			ObjectAnimator transAnim = ObjectAnimator.ofFloat(sideMenuLayout, "translationX",
					new float[] { 0, -SkyScreenParams.getInstence(mContext).getResolutionValue(350) });
			transAnim.setDuration(150);
			transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			transAnim.start();
			transAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					sideMenuLayout.clearAnimation();
					mainLayout.clearAnimation();
					sideMenuFlagView.clearAnimation();
					sideMenuLayout.setVisibility(View.INVISIBLE);
					items.get(0).requestFocus();
					dismissStart = false;
					focusView.setAnimDuration(200);
				}

			});
			focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
			x = SkyScreenParams.getInstence(mContext).getResolutionValue(111);
			y = SkyScreenParams.getInstence(mContext).getResolutionValue(154);
			w = SkyScreenParams.getInstence(mContext).getResolutionValue(533);
			h = SkyScreenParams.getInstence(mContext).getResolutionValue(770);

			AnimatorSet set = new AnimatorSet();
			ObjectAnimator transAnim_main = ObjectAnimator.ofFloat(mainLayout, "translationX", new float[] { SkyScreenParams.getInstence(mContext).getResolutionValue(200), 0.0f });
			transAnim_main.setDuration(130);
			transAnim_main.setInterpolator(new AccelerateDecelerateInterpolator());
			ObjectAnimator scaleX_main = ObjectAnimator.ofFloat(mainLayout, "scaleX", new float[] { 0.9f, 1.0f });
			scaleX_main.setDuration(130);
			scaleX_main.setInterpolator(new AccelerateDecelerateInterpolator());
			ObjectAnimator scaleY_main = ObjectAnimator.ofFloat(mainLayout, "scaleY", new float[] { 0.9f, 1.0f });
			scaleY_main.setDuration(130);
			scaleY_main.setInterpolator(new AccelerateDecelerateInterpolator());
			set.setTarget(mainLayout);
			set.play(transAnim_main).with(scaleX_main).with(scaleY_main);
			set.start();
		}
		// The rectangle is a fixed scaled value per direction, not read from any tile's position.
		focusView.changeFocusPos(x, y, w, h);
	}
}
