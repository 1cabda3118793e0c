/*
 * Binds a list of DynamicBean posts into a RecyclerView whose position 0 is a header row and whose
 * other positions map to datas shifted by one. TrendLinearwHolder.addDetail fills each post row
 * and attaches click handlers that open login, post detail, user or circle screens, share the
 * post, or start a praise. A praise is either withdrawn straight through clickPrize or chosen in a
 * PraisePopWindow, whose choice comes back as a Message to the holder's Handler, which then calls
 * clickPrize. clickPrize sends the request on an AsyncTask, rebuilds the post's praise list from
 * the response, copies it to every matching entry in datas and refreshes the whole list.
 */
package com.mimevio.dese.trend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicBean;
import com.mimevio.bean.dynamic.DynamicCommentBean;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.HighLightBean;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.HandlerFlag;
import com.mimevio.dese.utils.ImagePosition;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.WidgetUtils;
import com.mimevio.dese.widget.DrawableCenterTextView;
import com.mimevio.dese.widget.PraisePopWindow;
import com.mimevio.service.MQ_Service;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.TimeUtils;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendLinearAdapter extends
		RecyclerView.Adapter<TrendLinearAdapter.TrendLinearwHolder> {
	private Activity activity;
	private List<DynamicBean> datas;
	/**
	 * Decides how each row's title area is filled: ChangeBg shows the first synced circle's name
	 * and logo with the publisher alias below it; any other value shows the publisher alias and
	 * the post location.
	 */
	private int flag;
	/**
	 * Values meant for flag; the row code tests only for ChangeBg, so every other value takes the
	 * default publisher and location layout.
	 */
	public static int ChangeBg = 10;
	public static int ChangeNormal = 11;
	/**
	 * View types returned by getItemViewType: HEADER for position 0 and NORMAL for every post row.
	 */
	public static int HEADER = 1;
	public static int NORMAL = 2;
	/**
	 * Cached login state, read at construction and refreshed by the praise and row click handlers
	 * before they act.
	 */
	private boolean isAlreadyLogin = false;
	/**
	 * The last popup created by a praise tap, shared by all rows. While it is showing, a tap on
	 * any row or comment count only dismisses it instead of navigating.
	 */
	private PraisePopWindow praisePopWindow = null;
	/**
	 * Adapter-row index of the post last praised through a praise tap.
	 */
	private int currentItem = 1;
	/**
	 * Lets the holder's Handler drop praise messages once the Activity can no longer be reached.
	 */
	WeakReference<Activity> activityWeakReference;
	/**
	 * Holds the id of the post whose praise popup is open. Every add follows a clear, so it never
	 * holds more than one id; it is cleared again when the popup is dismissed or a choice is
	 * handled.
	 */
	public List<String> selectDynamic;
	/**
	 * Chooses which of two header layouts onCreateViewHolder inflates.
	 */
	private boolean changeHeader = false;
	/**
	 * When non-null, each post row also shows its first hot comment; only whether it is null is
	 * read.
	 */
	private String mainPageFlag = null;

	/**
	 * A null list is replaced by an empty ArrayList so getItemCount and addDetail never see null.
	 * Otherwise the caller's list is kept as the same object, so changes the caller makes to it
	 * appear after a notify call.
	 */
	public TrendLinearAdapter(Activity activity, List<DynamicBean> datas,
			int flag, boolean changeHeader) {
		this.activity = activity;
		this.datas = datas;
		this.flag = flag;
		this.changeHeader = changeHeader;
		activityWeakReference = new WeakReference<Activity>(activity);
		isAlreadyLogin = UserHelper.isUserLogin(activity);
		selectDynamic = new LinkedList<String>();
		if (datas == null) {
			this.datas = new ArrayList<DynamicBean>();
		} else {
			this.datas = datas;
		}

	}

	/**
	 * Same as the four-argument constructor, plus mainPageFlag, which turns on the hot-comment
	 * block in every post row.
	 */
	public TrendLinearAdapter(Activity activity, List<DynamicBean> datas,
			int flag, boolean changeHeader, String mainPageFlag) {
		this.activity = activity;
		this.datas = datas;
		this.flag = flag;
		this.changeHeader = changeHeader;
		this.mainPageFlag = mainPageFlag;
		activityWeakReference = new WeakReference<Activity>(activity);
		isAlreadyLogin = UserHelper.isUserLogin(activity);
		selectDynamic = new LinkedList<String>();
		if (datas == null) {
			this.datas = new ArrayList<DynamicBean>();
		} else {
			this.datas = datas;
		}

	}

	@Override
	public TrendLinearwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TrendLinearwHolder holder = null;
		if (viewType == HEADER) {
			if (changeHeader) {
				holder = new TrendLinearwHolder(LayoutInflater.from(activity)
						.inflate(R.layout.trendlinearheadernew, parent, false));
			} else {
				holder = new TrendLinearwHolder(LayoutInflater.from(activity)
						.inflate(R.layout.trendlinearheader, parent, false));
			}

		} else {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.content_item_layout, null);
			holder = new TrendLinearwHolder(view);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(TrendLinearwHolder holder, int position) {
		// Position 0 is the header and is never bound. Position n shows datas[n-1]; for example,
		// adapter position 3 binds datas index 2.
		if (position > 0) {
			holder.addDetail(position - 1);
		}
	}

	@Override
	public int getItemViewType(int position) {

		return position == 0 ? HEADER : NORMAL;
	}

	@Override
	public int getItemCount() {
		// The extra row is the header, so an empty list still gives a count of 1 and shows it.
		return datas.size() + 1;
	}

	/**
	 * Groups the views of the hot-comment block inside a post row.
	 */
	class HoldView {

		// 這是我们热评的显示条目
		CircularImage actImage;
		TextView nikName;
		TextView commentDate;
		TextView commentContent;
	}

	/**
	 * Holds one row's views and, in addDetail, binds a post into them and sets their click
	 * handlers. Header rows reuse this class but addDetail is never called on them.
	 */
	public class TrendLinearwHolder extends RecyclerView.ViewHolder {
		private View itemView;
		private CircularImage itemAvatar;
		private TextView itemName, itemLoc, itemTime, webView;
		private ImageView itemImg, powerImg, isManyImg, circleLogo;
		private DrawableCenterTextView commentTV, praiseTV, shareTV;
		private RelativeLayout relativeLayout;
		private View commentView, line;

		private TextView labelTv = null;
		private AbsoluteLayout labelAndLightView;
		private ImagePosition imagePosition;
		/**
		 * Receives the PraisePopWindow choice: msg.obj is the post and arg1 the chosen reaction,
		 * sent to clickPrize as replyType cheer "6", cool "3", happy "4", like "2" or sad "5". For
		 * any praise message the popup is dismissed first. Returning false lets the Handler's own
		 * handleMessage run as well.
		 */
		private Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(final Message msg) {
				Activity activity = activityWeakReference.get();
				if (activity != null) {
					if (msg.what == HandlerFlag.PraisePopFlag.flag) {
						if (praisePopWindow != null) {
							praisePopWindow.dismiss();
						}
						DynamicBean item = (DynamicBean) msg.obj;

						if (msg.arg1 == HandlerFlag.PraiseCheer.flag) {
							// click prize
							clickPrize(item, "6",
									TrendLinearAdapter.this.activity);
							// Clearing selectDynamic records that no post's popup is open any
							// more.
							selectDynamic.clear();
						}

						else if (msg.arg1 == HandlerFlag.PraiseCool.flag) {
							clickPrize(item, "3",
									TrendLinearAdapter.this.activity);
							selectDynamic.clear();
						}

						else if (msg.arg1 == HandlerFlag.PraiseHappy.flag) {
							clickPrize(item, "4",
									TrendLinearAdapter.this.activity);
							selectDynamic.clear();
						}

						else if (msg.arg1 == HandlerFlag.PraiseLike.flag) {
							clickPrize(item, "2",
									TrendLinearAdapter.this.activity);
							selectDynamic.clear();
						}

						else if (msg.arg1 == HandlerFlag.PraiseSad.flag) {
							clickPrize(item, "5",
									TrendLinearAdapter.this.activity);
							selectDynamic.clear();
						}
					}
				}

				return false;
			}
		});
		private HoldView holdView = new HoldView();

		/**
		 * Looks up every post and hot-comment view once, so addDetail can rebind a recycled row
		 * without searching the tree again.
		 */
		public TrendLinearwHolder(View view) {
			super(view);
			this.itemView = view;
			itemAvatar = (CircularImage) itemView.findViewById(R.id.round_img);
			itemName = (TextView) itemView.findViewById(R.id.con_item_name);
			itemLoc = (TextView) itemView.findViewById(R.id.con_item_loc);
			itemTime = (TextView) itemView.findViewById(R.id.con_item_time);
			itemImg = (ImageView) itemView.findViewById(R.id.con_item_img);
			webView = (TextView) itemView.findViewById(R.id.con_item_webview);
			powerImg = (ImageView) itemView
					.findViewById(R.id.con_item_powerview);
			commentTV = (DrawableCenterTextView) itemView
					.findViewById(R.id.con_item_comment);
			praiseTV = (DrawableCenterTextView) itemView
					.findViewById(R.id.con_item_praise);
			shareTV = (DrawableCenterTextView) itemView
					.findViewById(R.id.con_item_share);
			isManyImg = (ImageView) itemView
					.findViewById(R.id.con_item_many_images);
			relativeLayout = (RelativeLayout) itemView
					.findViewById(R.id.con_item_r1);
			labelAndLightView = (AbsoluteLayout) itemView
					.findViewById(R.id.con_item_labellight);
			circleLogo = (ImageView) itemView.findViewById(R.id.circle_logo);
			commentView = itemView.findViewById(R.id.con_item_commentitem);
			line = itemView.findViewById(R.id.con_item_commentitemline);
			holdView.actImage = (CircularImage) itemView
					.findViewById(R.id.actImage);
			holdView.nikName = (TextView) itemView.findViewById(R.id.nikName);
			holdView.commentDate = (TextView) itemView
					.findViewById(R.id.commentDate);
			holdView.commentContent = (TextView) itemView
					.findViewById(R.id.commentContent);
			imagePosition = new ImagePosition();
		}

		/**
		 * Rebinds this recycled row for datas[position] and replaces every click listener. Each
		 * new listener captures this position and item, so taps always act on the post bound most
		 * recently.
		 */
		public void addDetail(final int position) {
			// 热评
			final DynamicBean item = datas.get(position);
			// The hot-comment block shows only when mainPageFlag was given and the post has at
			// least one comment; the first comment in the list is the one shown.
			if (mainPageFlag != null) {
				if (item.getCommentDatas() != null) {
					if (item.getCommentDatas().size() > 0) {
						String content = item.getContent();
						// The divider above the hot comment is shown only when the post itself has
						// text.
						if (content != null && !content.equals("")
								&& content.length() > 0)
							line.setVisibility(View.VISIBLE);
						commentView.setVisibility(View.VISIBLE);
						DynamicCommentBean itemComment = item.getCommentDatas()
								.get(0);
						holdView.nikName.setText(itemComment.getReplyer()
								.getUserAlias());
						holdView.commentDate.setText(TimeUtils
								.getActionTimer(itemComment.getReplyTime()));
						// A null or non-"0" comment type is shown as a reply prefix naming the
						// toUser alias in #666666, then the content in #999999, built through
						// Html.fromHtml. Type "0" shows the bare content with no prefix.
						if (itemComment.getCommendType() == null)
							holdView.commentContent
									.setText(Html
											.fromHtml("<font color=\"#666666\">"
													+ "回复 ".concat(
															itemComment
																	.getToUser()
																	.getUserAlias())
															.concat(":")
													+ "</font><font color=\"#999999\">"
													+ itemComment.getContent()
													+ "</font>"));
						else if (itemComment.getCommendType().equals("0"))
							holdView.commentContent.setText(itemComment
									.getContent());
						else
							holdView.commentContent
									.setText(Html
											.fromHtml("<font color=\"#666666\">"
													+ "回复 ".concat(
															itemComment
																	.getToUser()
																	.getUserAlias())
															.concat(":")
													+ "</font><font color=\"#999999\">"
													+ itemComment.getContent()
													+ "</font>"));
						String photoUrl = itemComment.getReplyer()
								.getImgUrl();
						ImageLoader.getInstance().displayImage(photoUrl,
								holdView.actImage);
					} else {
						commentView.setVisibility(View.GONE);
					}
				} else
					commentView.setVisibility(View.GONE);
			}
			// Circle mode: the row background changes and the circle logo is shown.
			if (flag == ChangeBg) {
				circleLogo.setVisibility(View.VISIBLE);
				relativeLayout
						.setBackgroundResource(R.drawable.contentitem_top_for_trend);
				// Only the first synced circle is used. A logo URL that is null, empty or the
				// literal "null" gives a light gray background instead of an image.
				if (item.getSyncCircles() != null) {
					itemName.setText(item.getSyncCircles().get(0)
							.getCircleName());
					if (null != item.getSyncCircles().get(0).getLogoPhotoUrl()
							&& !""
									.equals(item.getSyncCircles().get(0)
											.getLogoPhotoUrl())
							&& !"null".equals(item.getSyncCircles().get(0)
									.getLogoPhotoUrl())) {
						ImageLoader
								.getInstance()
								.displayImage(
										item.getSyncCircles().get(0)
												.getLogoPhotoUrl(), circleLogo);
					} else {
						circleLogo.setBackgroundColor(Color.LTGRAY);
					}
				}

				// In this mode itemLoc holds the publisher alias with a person icon and 10px
				// padding, not a location. An empty, "null" or missing alias hides it.
				String addrTmp = item.getPublishUser() != null ? item.getPublishUser()
						.getUserAlias() : null;
				if ("".equals(addrTmp) || "null".equals(addrTmp)
						|| null == addrTmp) {
					itemLoc.setVisibility(View.GONE);
				} else {
					itemLoc.setVisibility(View.VISIBLE);
					itemLoc.setCompoundDrawablesWithIntrinsicBounds(activity
							.getResources()
							.getDrawable(R.drawable.content_personicon), null,
							null, null);
					itemLoc.setCompoundDrawablePadding(10);
					itemLoc.setText(addrTmp);
				}

			} else {
				// Default mode: the title is the publisher alias, and itemLoc shows the post
				// location, hidden when it is empty, "null" or null.
				itemName.setText(item.getPublishUser() != null ? item
						.getPublishUser().getUserAlias() : null);
				String addrTmp = item.getLocation();
				if ("".equals(addrTmp) || "null".equals(addrTmp)
						|| null == addrTmp) {
					itemLoc.setVisibility(View.GONE);
				} else {
					itemLoc.setVisibility(View.VISIBLE);
					itemLoc.setText(item.getLocation());
				}
			}
			// 增加点亮显示
			if (item.getHighlight() != null) {
				// powerImg is shown whenever the post has a highlight; its icon depends on whether
				// a light user is set.
				powerImg.setVisibility(View.VISIBLE);
				if (item.getHighlight().getLightUser() != null) {
					powerImg.setImageResource(R.drawable.mq_find);
				} else {
					powerImg.setImageResource(R.drawable.mq_unfind);
				}
			} else {
				powerImg.setVisibility(View.GONE);
			}

			// 添加标签
			List<DynamicLableBean> lables = item.getLables();
			// The container is reused across posts, so labels from the previous bind are removed
			// before this post's labels and highlight are added at absolute positions.
			labelAndLightView.removeAllViews();
			if (null != lables) {
				for (int i = 0; i < lables.size(); i++) {
					View view = LayoutInflater.from(activity).inflate(
							R.layout.lable_show_layout, null);
					labelTv = (TextView) view.findViewById(R.id.lableName);
					labelTv.setText(lables.get(i).getName());
					// Left is converted against the screen width and top against 300dp in pixels,
					// both through ImagePosition.getRealPosition, giving the label's absolute x
					// and y inside the container.
					AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT,
							imagePosition.getRealPosition(
									imagePosition.getScreenWidth(activity),
									(float) lables.get(i).getLeft()),
							imagePosition.getRealPosition(
									DisplayUtil.dip2px(activity, 300),
									(float) lables.get(i).getTop()));
					labelAndLightView.addView(view, txtLP);
				}
			}

			// 添加点亮
			HighLightBean highLightBean = item.getHighlight();
			if (highLightBean != null) {
				// The highlight name is placed the same way as the labels, with its width wrapping
				// its content.
				View view = LayoutInflater.from(activity).inflate(
						R.layout.lighter_show_layout, null);
				TextView tv = (TextView) view.findViewById(R.id.lighterName);
				tv.setText(highLightBean.getDamaName());
				AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT,
						imagePosition.getRealPosition(
								imagePosition.getScreenWidth(activity),
								highLightBean.getLocationX()),
						imagePosition.getRealPosition(
								DisplayUtil.dip2px(activity, 300),
								highLightBean.getLocationY()));
				labelAndLightView.addView(view, txtLP);
			}
			// The time text is built from the post's creation time by TimeUtils.newFormatMsgTime.
			itemTime.setText(TimeUtils.newFormatMsgTime(item.getCreateTime(),
					activity));
			String content = item.getContent();
			// The text view is shown only when the post has content; WidgetUtils.setTitle renders
			// it.
			if (content != "" && content != null && content.length() > 0) {
				webView.setVisibility(View.VISIBLE);
				new WidgetUtils().setTitle(activity,webView,content);
			} else {
				webView.setVisibility(View.GONE);
			}
			// Only the literal string "null" is shown as 0; any other value is shown as it stands.
			if (!"null".equals(item.getCommentCount())) {
				commentTV.setText(item.getCommentCount());
			} else {
				commentTV.setText("0");
			}
			// The praise number is the size of prisePersons, not a stored count. A null or empty
			// list shows 0; a list of three entries shows "3".
			if (item.getPrisePersons() != null) {
				if (item.getPrisePersons().size() > 0) {
					praiseTV.setText(String.valueOf(item.getPrisePersons()
							.size()));
				} else {
					praiseTV.setText("0");
				}

			} else {
				praiseTV.setText("0");
			}
			// The avatar loads from the publisher's image URL. An empty, "null" or missing URL
			// shows a fixed drawable, and a missing publisher leaves the avatar unchanged.
			if (item.getPublishUser() != null) {
				String imageUrl = item.getPublishUser().getImgUrl();
				if (imageUrl != null && !"".equals(imageUrl)
						&& !"null".equals(imageUrl)) {
					ImageLoader.getInstance().displayImage(imageUrl,
							itemAvatar);
				} else {
					itemAvatar.setImageResource(R.drawable.mq_about);
				}
			}

			Resources resources = activity.getResources();
			// The praise icon shows the current user's own reaction. isMyPrisedType returns the
			// replyType of their last entry, drawn as 2 like, 3 cool, 4 happy, 5 sad or 6 cheer.
			if (isMyPrised(item.getPrisePersons())) {
				if ("2".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(
							resources
									.getDrawable(R.drawable.mq_prise_status_like),
							null, null, null);
				} else if ("3".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(
							resources
									.getDrawable(R.drawable.mq_prise_status_cool),
							null, null, null);
				} else if ("4".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(
							resources
									.getDrawable(R.drawable.mq_prise_status_happy),
							null, null, null);
				} else if ("5".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(
							resources
									.getDrawable(R.drawable.mq_prise_status_sad),
							null, null, null);
				} else if ("6".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(
							resources
									.getDrawable(R.drawable.mq_prise_status_cheer),
							null, null, null);
				}
			} else {
				// The current user has not praised this post, so the plain praise button icon is
				// shown.
				praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources
						.getDrawable(R.drawable.mq_item_priser_button), null,
						null, null);
			}

			List<DynamicPhotos> dynamicPhotos = item.getDynamicPhotos();
			int dynImgNum = dynamicPhotos != null ? dynamicPhotos.size() : 0;
			// With no photos, itemImg is cleared and isManyImg hidden. isManyImg is shown only for
			// two or more photos.
			if (dynamicPhotos != null && dynImgNum > 0) {
				// Only the first photo is shown in the row.
				String photoUrl = item.getDynamicPhotos()
						.get(0).getPhotoUrl();
				if (photoUrl != null) {
					ImageLoader.getInstance().displayImage(photoUrl, itemImg);
				} else {
					// A null URL in the first photo sets a fallback background rather than an
					// image.
					itemImg.setBackgroundResource(R.drawable.mq_about);
				}
				if (dynImgNum > 1) {
					isManyImg.setVisibility(View.VISIBLE);
				} else {
					isManyImg.setVisibility(View.GONE);
				}
			} else {
				// The pending ImageLoader task is cancelled so an image still loading for the
				// previous post on this recycled view cannot appear on this one.
				ImageLoader.getInstance().cancelDisplayTask(itemImg);
				itemImg.setImageDrawable(null);
				itemImg.setBackgroundResource(0);
				isManyImg.setVisibility(View.GONE);
			}

			// Login is checked again on every tap. A user who already praised withdraws with "-1".
			// Otherwise a new PraisePopWindow is built for this row, and its choice returns
			// through handler.
			this.praiseTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					isAlreadyLogin = UserHelper.isUserLogin(activity);
					if (!isAlreadyLogin) {
						Intent intent = new Intent(activity,
								LoginUserActivity.class);
						activity.startActivity(intent);
					} else {
						// Records this post's data index as the one being praised.
						currentItem = position;
						if (isMyPrised(item.getPrisePersons())) {
							// "-1" withdraws the current praise
							clickPrize(item, "-1",
									TrendLinearAdapter.this.activity);
						} else {
							praisePopWindow = new PraisePopWindow(activity,
									itemView, handler, item);
							if (praisePopWindow.isShowing()) {
								selectDynamic.clear();
								praisePopWindow.dismiss();
							} else {
								selectDynamic.clear();
								// The post's id is stored so selectDynamic names the post whose
								// popup is open.
								selectDynamic.add(item.getDynamicId());
								praisePopWindow.showPopWindow();
							}
						}
					}
				}
			});

			// While the praise popup is showing, a tap only dismisses it. Otherwise the tap opens
			// SquareDetailActivity with the post id parsed as an Integer, so a non-numeric
			// dynamicId throws NumberFormatException.
			this.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					isAlreadyLogin = UserHelper.isUserLogin(activity);
					if (!isAlreadyLogin) {
						Intent intent = new Intent(activity,
								LoginUserActivity.class);
						activity.startActivity(intent);
					} else {
						if (praisePopWindow == null) {
							Intent intent = new Intent(activity,
									SquareDetailActivity.class);
							intent.putExtra("id",
									Integer.valueOf(item.getDynamicId()));
							activity.startActivity(intent);
						} else if (praisePopWindow.isShowing()) {
							praisePopWindow.dismiss();
							selectDynamic.clear();
							
						} else {
							Intent intent = new Intent(activity,
									SquareDetailActivity.class);
							intent.putExtra("id",
									Integer.valueOf(item.getDynamicId()));
							activity.startActivity(intent);
						}
					}
				}
			});
			// Routes the same way as a row tap, but reads the cached isAlreadyLogin instead of
			// checking login again.
			this.commentTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!isAlreadyLogin) {
						Intent intent = new Intent(activity,
								LoginUserActivity.class);
						activity.startActivity(intent);
					} else {
						if (praisePopWindow == null) {
							Intent intent = new Intent(activity,
									SquareDetailActivity.class);
							intent.putExtra("id",
									Integer.valueOf(item.getDynamicId()));
							activity.startActivity(intent);
						} else if (praisePopWindow.isShowing()) {
							praisePopWindow.dismiss();
							selectDynamic.clear();
						} else {
							Intent intent = new Intent(activity,
									SquareDetailActivity.class);
							intent.putExtra("id",
									Integer.valueOf(item.getDynamicId()));
							activity.startActivity(intent);
						}
					}

				}
			});
			// Shares the post text with its first photo URL, or null when there are no photos; no
			// target URL is passed.
			this.shareTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					List<DynamicPhotos> photos = item.getDynamicPhotos();
					showShare("分享图片", item.getContent(), photos != null
							&& !photos.isEmpty() ? photos.get(0).getPhotoUrl()
							: null, null);
				}
			});

			// Opens the first synced circle. The logo URL goes in "circleLog" only when usable.
			// circleType is "1" when the id, parsed with Integer.parseInt, equals
			// StaticIntegerFlags.CIRCLE_ID.flag, and "0" otherwise.
			circleLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							CircleJoinedActivity.class);

					if (null != item.getSyncCircles().get(0).getLogoPhotoUrl()
							&& !""
									.equals(item.getSyncCircles().get(0)
											.getLogoPhotoUrl())
							&& !"null".equals(item.getSyncCircles().get(0)
									.getLogoPhotoUrl())) {
						intent.putExtra("circleLog", item.getSyncCircles()
								.get(0).getLogoPhotoUrl());
					}

					if (Integer.parseInt(item.getSyncCircles().get(0).getId()) == StaticIntegerFlags.CIRCLE_ID.flag) {
						intent.putExtra("circleType", "1");
					} else {
						intent.putExtra("circleType", "0");
					}
					intent.putExtra("id", item.getSyncCircles().get(0).getId());
					intent.putExtra("title", item.getSyncCircles().get(0)
							.getCircleName());
					activity.startActivity(intent);
				}
			});

			itemName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only ChangeBg rows show the circle's name here; the others show the
					// publisher's, which opens the publisher.
					if (flag != ChangeBg) {
						if (item.getPublishUser() != null) {
							Intent intent = new Intent(activity, OtherActivity.class);
							intent.putExtra("userId", String.valueOf(item
									.getPublishUser().getUserId()));
							activity.startActivity(intent);
						}
						return;
					}
					// Circle-mode rows open the first synced circle with the same extras as a tap
					// on the circle logo.
					Intent intent = new Intent(activity,
							CircleJoinedActivity.class);

					if (null != item.getSyncCircles().get(0).getLogoPhotoUrl()
							&& !""
									.equals(item.getSyncCircles().get(0)
											.getLogoPhotoUrl())
							&& !"null".equals(item.getSyncCircles().get(0)
									.getLogoPhotoUrl())) {
						intent.putExtra("circleLog", item.getSyncCircles()
								.get(0).getLogoPhotoUrl());
					}

					if (Integer.parseInt(item.getSyncCircles().get(0).getId()) == StaticIntegerFlags.CIRCLE_ID.flag) {
						intent.putExtra("circleType", "1");
					} else {
						intent.putExtra("circleType", "0");
					}
					intent.putExtra("id", item.getSyncCircles().get(0).getId());
					intent.putExtra("title", item.getSyncCircles().get(0)
							.getCircleName());
					activity.startActivity(intent);
				}
			});

		}
	}

	/**
	 * Replaces the list without notifying the RecyclerView, so callers call notifyDataSetChanged
	 * afterwards. Unlike the constructors, a null argument is stored as it is, and getItemCount
	 * then throws NullPointerException.
	 */
	public void setDatas(List<DynamicBean> result) {
		this.datas = result;
	}

	/**
	 * True if any praise entry's userId equals the logged-in user's id. Every entry is checked,
	 * and each one's userId must be non-null or equals throws NullPointerException.
	 */
	private boolean isMyPrised(List<DynamicPriseBean> prisePersons) {
		boolean isPrised = false;
		if (null != prisePersons) {
			for (DynamicPriseBean item : prisePersons) {
				if (item.getUserId().equals(UserHelper.getUserId(activity))) {
					isPrised = true;
				}
			}
		}
		return isPrised;
	}

	/**
	 * Returns the replyType of the last entry that belongs to the current user, or an empty string
	 * when the list is null or none of its entries match.
	 */
	private String isMyPrisedType(List<DynamicPriseBean> prisePersons) {
		String isPrised = "";
		if (null != prisePersons) {
			for (DynamicPriseBean item : prisePersons) {
				if (item.getUserId().equals(UserHelper.getUserId(activity))) {
					isPrised = item.getReplyType();
				}
			}
		}
		return isPrised;
	}

	// 点赞
	private void clickPrize(final DynamicBean detailBean, String type,
			final Context activity) {
		// Builds the praise request from the post id, the publisher as the one receiving it, the
		// current user as sender, and type (a reaction code or "-1" to withdraw). A JSONException
		// only prints a trace, and the request is still sent. The progress dialog shown here is
		// dismissed in onPostExecute.
		final RequestBean item = new RequestBean();
		try {
			item.setData(new JSONObject()
					.put("dynamicId", detailBean.getDynamicId())
					.put("replyToUserId",
							detailBean.getPublishUser().getUserId())
					.put("replyUserId", UserHelper.getUserId(activity))
					.put("replyType", type));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		item.setServiceURL(Const.Q_DYNIMIC_PRIZE);
		item.setUserId(UserHelper.getUserId(activity));
		ProgressDialogUtil.showPrograssDialog(activity);

		// Runs the network call off the UI thread. Any exception leaves responseBean null, which
		// onPostExecute reports as a failed request.
		new AsyncTask<Void, Void, ResponseBean>() {
			private MQ_Service mService = new MQ_ServiceImpl();
			private ResponseBean responseBean;

			@Override
			protected ResponseBean doInBackground(Void... params) {

				try {
					responseBean = mService.requestService(item);
				} catch (Exception e) {

					e.printStackTrace();

				}

				return responseBean;
			}

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ResponseBean data) {

				super.onPostExecute(data);
				ProgressDialogUtil.dismissProgressDialog();
				if (data == null) {

					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.request_faith), Toast.LENGTH_SHORT)
							.show();

				} else {
					// Only code "0000" counts as success. Other codes show the server's message,
					// and a success with no record shows a no-data toast.
					if ("0000".equals(data.getCode())) {
						if (data.getRecord() != null) {
							try {
								initResponseDatas(data.getRecord());
							} catch (JSONException e) {

								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.respose_no_datas),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, data.getMsg(),
								Toast.LENGTH_SHORT).show();
					}

				}

			}

			// 为真正的数据赋值
			private void initResponseDatas(String record) throws JSONException {
				// record is the post's full praise list as a JSON array of objects with userAlias,
				// userId, imgUrl and replyType. An empty string, "[]", "[null]" or "null" gives an
				// empty list. A missing key throws JSONException before setPrisePersons runs, so
				// the post keeps its old list.
				List<DynamicPriseBean> priseDatas = new ArrayList<DynamicPriseBean>();

				if (TextUtils.isEmpty(record) || "[null]".equals(record)
						|| "[]".equals(record) || "null".equals(record)) {

					detailBean.setPrisePersons(priseDatas);
				} else {
					JSONArray praisesArray = new JSONArray(record);

					if (praisesArray.length() > 0) {
						for (int q = 0, w = praisesArray.length(); q < w; q++) {
							JSONObject praiseJson = praisesArray
									.getJSONObject(q);
							DynamicPriseBean dItem = new DynamicPriseBean();
							dItem.setUserAlias(praiseJson
									.getString("userAlias"));
							dItem.setUserId(praiseJson.getString("userId"));
							dItem.setImgUrl(praiseJson.getString("imgUrl"));
							dItem.setReplyType(praiseJson
									.getString("replyType"));
							priseDatas.add(dItem);
						}

						detailBean.setPrisePersons(priseDatas);
					} else {
						detailBean.setPrisePersons(priseDatas);
					}
				}
				// The new list goes onto every item in datas with the same dynamicId, with
				// praiseCount set to its size; for example, three entries give "3".
				// notifyDataSetChanged then rebinds all rows.
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).getDynamicId()
							.equals(detailBean.getDynamicId())) {
						datas.get(i).setPraiseCount(
								String.valueOf(detailBean.getPrisePersons()
										.size()));
						datas.get(i).setPrisePersons(
								detailBean.getPrisePersons());

					}

				}

				notifyDataSetChanged();

			}
		}.execute();
	}

	/**
	 * Registers the custom platforms, sets the same subject, content, image URL and target URL for
	 * each of three share platforms, then opens the share panel with that content in place.
	 */
	private void showShare(String subject, String content, String imageUrl,
			String targUrl) {
		AppContext.getInstance().addCustomPlatforms(activity);
		AppContext.getInstance().setQQShareContent(activity, subject, content,
				imageUrl, targUrl);
		AppContext.getInstance().setSinaShareContent(activity, subject,
				content, imageUrl, targUrl);
		AppContext.getInstance().setWeixinShareContent(activity, subject,
				content, imageUrl, targUrl);
		AppContext.getInstance().openShare(activity);
	}

}
