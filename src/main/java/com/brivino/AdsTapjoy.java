/*
 * Connects to the Tapjoy SDK in the constructor and, once the connection succeeds, preloads two
 * full-screen video placements and an offerwall placement, each with its own listener. Dismissing
 * any of them, finishing a video, or earning a nonzero amount starts a currency balance query. The
 * balance response stores the balance in m_curBalance and spends all of it. The spend response
 * turns the drop from m_curBalance into a reward for the native callback and lowers the stored
 * count. The show methods do nothing until onConnectSuccess has built the placements, because the
 * fields are still null.
 */
package com.brivino;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * Connects Tapjoy video placements and the offerwall to native reward callbacks. Each dismissed
 * "video_unit" ad adds one to a count kept in shared preferences. The currency balance is then
 * spent in full. The amount actually spent is paid out through newRewardCallback and counted off
 * that count.
 */
public class AdsTapjoy implements TJGetCurrencyBalanceListener, TJPlacementListener {
	
	/**
	 * Key read and written only through CldComm's default shared preferences, so the count
	 * outlives the process and is shared by every AdsTapjoy instance.
	 */
	private static final String VIDEO_HAS_REWARD = "tapjoyVideoHasReward";
	
	private Activity mActivity = null;
	private boolean m_isConnected = false;
	/**
	 * Set by setPopAds and cleared after each spend response that shows the balance went down.
	 */
	private boolean m_isPopAds = false;
	/**
	 * Balance reported by the latest balance query, which the spend response subtracts from to
	 * measure what was spent; starts at -1 before any query has answered.
	 */
	private int m_curBalance = -1;
	private TJPlacement offerwallPlacement;
	private TJPlacement examplePlacement;
	private TJPlacement directPlayPlacement;
	private TJPlacement directPlayPlacement2;
	/**
	 * Must be assigned before the first "video_unit" placement is built, because that placement
	 * and every replacement made in its dismiss handler take this same listener.
	 */
	TJPlacementListener	mListener;
	TJPlacementListener	mListener2;
	
	public AdsTapjoy( Activity activity )  {
		mActivity = activity;
		
		Hashtable<String,Object> connectFlags = new Hashtable<String,Object>();
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
		
		String tapjoySDKKey = "YOUR_TAPJOY_SDK_KEY";
		
		// The connection is asynchronous: the constructor returns at once and the placements exist
		// only after onConnectSuccess runs from this listener; on failure nothing is built and
		// only a debug toast appears.
		Tapjoy.connect( activity, tapjoySDKKey , connectFlags, new TJConnectListener(){

			@Override
			public void onConnectSuccess() {
				AdsTapjoy.this.onConnectSuccess();
			}

			@Override
			public void onConnectFailure() {
				onConnectFail();
			}
			
		});
	}	
	
    public void onConnectFail(){
    	CldComm.debugToast( "Tapjoy connect call failed" );
    }
    
    public void setPopAds( boolean flag ) {
    	m_isPopAds =flag;
    }
    
	/**
	 * Builds the placements and registers the global earned-currency and video listeners;
	 * requestContent only starts loading, so the show methods check isContentReady before showing
	 * anything.
	 */
	public void onConnectSuccess() {
		
    	mListener = new TJPlacementListener() {
    	    
	        @Override	//placement request成功时调用
	        public void onRequestSuccess(TJPlacement placement) {
	            CldComm.debugToast("Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
	            // isContentAvailable()方法实际上返回TJPlacement的一个argument,它表明content是否准备好
	        }

	        @Override	//placement request失败时调用
	        public void onRequestFailure(TJPlacement placement, TJError error) {
	            CldComm.debugToast("Tapjoy send event " + placement.getName() + " failed with error: " + error.message);
	        }

	        @Override	//content准备好展示时调用
	        public void onContentReady(TJPlacement placement) {}

	        @Override	//content展示时调用
	        public void onContentShow(TJPlacement placement) {}

	        @Override	//content失效时调用
	        public void onContentDismiss(TJPlacement placement) {
						// Read, add one, commit: commit writes synchronously, so the raised count
						// is stored before the balance query below starts the spend that lowers
						// it; two dismissals count as 2.
						int noRewardNum = CldComm.sharedPrefs().getInt(VIDEO_HAS_REWARD, 0);
				    	//奖励数目+1
						noRewardNum = noRewardNum + 1;
				    	//保存奖励数目到本地
				    	SharedPreferences.Editor edit = CldComm.sharedPrefsEditor(); 
				    	edit.putInt(VIDEO_HAS_REWARD, noRewardNum);
				    	edit.commit();
	        	
		    	//查询当前虚拟货币的余额
				Tapjoy.getCurrencyBalance(AdsTapjoy.this);
				
				//预加载第一个广告
    		    directPlayPlacement = new TJPlacement(mActivity, "video_unit", mListener);
    		    // A shown placement is replaced by a fresh one with the same listener so a later
    		    // showFullScreenAd has new content to show once this request loads.
    		    directPlayPlacement.requestContent();
	        }

	        @Override
	        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {}

	        @Override
	        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {}
		};
		
		// mListener is already assigned above, so this placement's dismiss handler can rebuild it
		// with the same listener and keep the cycle going.
		directPlayPlacement = new TJPlacement(mActivity, "video_unit", mListener);
		directPlayPlacement.requestContent();
		
		mListener2 = new TJPlacementListener() {
    	    
	        @Override	//placement request成功时调用
	        public void onRequestSuccess(TJPlacement placement) {
	            CldComm.debugToast("Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
	            // isContentAvailable()方法实际上返回TJPlacement的一个argument,它表明content是否准备好
	        }

	        @Override	//placement request失败时调用
	        public void onRequestFailure(TJPlacement placement, TJError error) {
	            CldComm.debugToast("Tapjoy send event " + placement.getName() + " failed with error: " + error.message);
	        }

	        @Override	//content准备好展示时调用
	        public void onContentReady(TJPlacement placement) {
	            CldComm.debugToast("Tapjoy onContentReady ");
	        }

	        @Override	//content展示时调用
	        public void onContentShow(TJPlacement placement) {
	            CldComm.debugToast("Tapjoy onContentShow ");
	        }

	        @Override	//content失效时调用
	        public void onContentDismiss(TJPlacement placement) {
	            // Unlike the "video_unit" listener, this one never touches the stored count.
	            CldComm.debugToast("Tapjoy onContentDismiss ");
	            //set currentVideo to next video
	        	//查询当前虚拟货币的余额
				Tapjoy.getCurrencyBalance(AdsTapjoy.this);
	            
	            // Rebuilt with mListener2 so later dismissals repeat the balance query and reload
	            // without raising the stored count.
	            directPlayPlacement2 = new TJPlacement(mActivity, "videoAdNoRewarded", mListener2);
	            directPlayPlacement2.requestContent();
	        }

	        @Override
	        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {}

	        @Override
	        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {}
		};
		
		directPlayPlacement2 = new TJPlacement(mActivity, "videoAdNoRewarded", mListener2);
		directPlayPlacement2.requestContent();
	    
	    // Currency earned elsewhere is spent at once, and a zero amount is skipped. The balance is
	    // queried first, so the spend is measured against the current balance.
	    Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
	    	@Override
			public void onEarnedCurrency(String currencyName, int amount) {
				if (0 != amount) {//有消耗货币动作，才给予奖励
					Tapjoy.getCurrencyBalance(AdsTapjoy.this);
				}
			}
		});
	    
	    // Finishing a video also queries the balance, so the spend chain runs when the video ends
	    // as well as on dismissal; two queries may both start a spend, and the second sees
	    // whatever balance remains.
	    Tapjoy.setVideoListener(new TJVideoListener() {
	    	
			@Override
			public void onVideoStart() {
				CldComm.debugToast("video has started");
			}
			
			@Override
			public void onVideoError(int statusCode) {
				CldComm.debugToast("there was an error with the video: " + statusCode);
			}
			
			@Override
			public void onVideoComplete() {
				CldComm.debugToast("video has completed");
				//查询当前虚拟货币的余额
				Tapjoy.getCurrencyBalance(AdsTapjoy.this);
			}
		});
	    
        // Instantiate a TJPlacement object that will be used to track the Offerwall.
        offerwallPlacement = new TJPlacement(mActivity, "FreePanel", new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                placement.isContentAvailable();
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
            }

            @Override
            public void onContentReady(TJPlacement placement) {
            }

            @Override
            public void onContentShow(TJPlacement placement) {
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
            	//查询当前虚拟货币的余额
				Tapjoy.getCurrencyBalance(AdsTapjoy.this);
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {}

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {}
        });

        // Send the request for Offerwall.
        offerwallPlacement.requestContent();
		
	}
	
	/** direct play ad **/
	public void showFullScreenAd() {
		// Shows nothing, and tells the caller nothing, when the connection has not succeeded yet
		// or the content has not finished loading.
		if (directPlayPlacement != null && directPlayPlacement.isContentReady()) {
			directPlayPlacement.showContent(); 
		} 
	}
	public void showFullScreenAd2() {
		if (directPlayPlacement2 != null && directPlayPlacement2.isContentReady()) {
			directPlayPlacement2.showContent(); 
		} 
	}
	
	/**
	 * Reports only the "videoAdNoRewarded" placement's readiness; the "video_unit" placement used
	 * by showFullScreenAd is not checked here.
	 */
	public boolean isContentReady() {
		if (directPlayPlacement2 != null) {
			return directPlayPlacement2.isContentReady();
		}
		return false;
	}
	
	/**
	 * Starts the balance-then-spend chain by hand; any reward arrives later and asynchronously
	 * through newRewardCallback, not as a return value.
	 */
	public void queryAndSpendAward() {
		Tapjoy.getCurrencyBalance(this);
    }
    
    /**
     * 弹出Offerwall供用户查看赚取 currency 方式
     */
    public void showOfferWall() {
    	if (offerwallPlacement != null && offerwallPlacement.isContentReady()) {
    		offerwallPlacement.showContent(); // Request succeeded and content is ready to be shown.
    	}
    }
    
    /**
     * 消耗虚拟货币
     * @param _count
     */
    private void spendCurrency( int _count ) {
    	// Example: the balance query answered 7, so m_curBalance is 7 and 7 is spent; a response
    	// balance of 0 gives spendTotalNum 7. A response balance equal to m_curBalance gives 0,
    	// and then nothing is paid, stored or reset.
    	Tapjoy.spendCurrency( _count, new TJSpendCurrencyListener() {			
			@Override
			public void onSpendCurrencyResponse(String currencyName, int balance) {
				//保存好TapJoy的货币余额，做奖励还是否的判断要用到
				int curBalance = balance;
				
				//取出当前TapJoy奖励数目
		    	int noRewardNum = CldComm.sharedPrefs().getInt(VIDEO_HAS_REWARD, 0);
		    	int perReward = 1;//限定，每个奖励对应宝石数

				CldComm.debugToast("retain num: " + curBalance);
		    	CldComm.debugToast("noRewardNum before: " + noRewardNum);
		    	
				// m_curBalance must still hold the balance stored just before this spend; a
				// balance query answering in between would replace it and change the difference.
				int spendTotalNum = m_curBalance - curBalance;//实际总的花费

				if (spendTotalNum > 0) {// 花了钱,有消耗，算作一次获取有效奖励
					
					CldComm.debugToast("m_curBalance num: " + m_curBalance);

					/*
					 * 1、spendTotalNum = 奖励数目时，奖励数目归零，
					 * 2、spendTotalNum < 奖励数目时，奖励数目减去重重的spendTotalNum，
					 * 3、spendTotalNum > 奖励数目时，奖励数目归零，
					 */
					
					int reward = 0;
					// All that was spent is paid out; the count goes down by it, to 0 at least.
					// With perReward 1: count 2 and spent 5 gives reward 5 and count 0; count 3
					// and spent 2 gives reward 2 and count 1.
					boolean spendTooMuch = spendTotalNum > noRewardNum * perReward;
					if (!spendTooMuch) {
						reward = spendTotalNum;
						noRewardNum = (noRewardNum * perReward - spendTotalNum) / perReward; 
					}else {
						reward = spendTotalNum;
						noRewardNum = 0; 
					}

			    	CldComm.debugToast("noRewardNum after: " + noRewardNum);
			    	//保存奖励数目到本地
			    	SharedPreferences.Editor edit = CldComm.sharedPrefsEditor(); 
			    	edit.putInt(VIDEO_HAS_REWARD, noRewardNum);
			    	edit.commit();

			    	if (spendTotalNum > 0) {
						newRewardCallback(reward);//多少钻发放多少奖励
					}
			    	
			    	// Records the balance left after the spend until the next balance query
			    	// replaces it.
			    	m_curBalance = curBalance;//重新赋值现有余额
			        m_isPopAds = false;
				}
			}
			
			@Override
			public void onSpendCurrencyResponseFailure(String error) {
				CldComm.debugToast( "spend currency failed, error : " + error );
			}
		});
    }
    
    /**
     * 赚取虚拟货币
     * @param count
     */
    private void callAwardCurrency( int count ) {
        // Adds count units to the Tapjoy balance; both response handlers are empty, so neither the
        // new balance nor a failure reaches the rest of the code.
        TJAwardCurrencyListener tjAwardCurrencyListener = new TJAwardCurrencyListener() {
			
			@Override
			public void onAwardCurrencyResponseFailure(String error) {
			}
			
			@Override
			public void onAwardCurrencyResponse(String currencyName, int balance) {
			}
		};
		
		Tapjoy.awardCurrency( count, tjAwardCurrencyListener );
    }
    
    //////////////////////////////////////////////////////////////////////////////
    
	@Override
	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
		// m_curBalance is stored before spending so the spend response can measure the drop
		// against it; a zero balance is still passed on, and the spend response then finds no
		// drop.
		m_curBalance = balance;
	    //把余额作为奖励返回
	    spendCurrency(m_curBalance);
	}

	/**
	 * A failed query ends the chain: nothing is spent and m_curBalance keeps its previous value.
	 */
	@Override
	public void onGetCurrencyBalanceResponseFailure(String error) {
		
	}

	@Override
	public void onRequestSuccess(TJPlacement placement) {
		CldComm.debugToast("Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
        // isContentAvailable()方法实际上返回TJPlacement的一个argument,它表明content是否准备好
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		CldComm.debugToast("Tapjoy send event " + placement.getName() + " failed with error: " + error.message);
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		
	}

	/**
	 * Runs for placements that have this object as listener: queries the balance, then rebuilds
	 * both video placements with this object as listener, the second under "videoAdNoDiamond"
	 * rather than the name onConnectSuccess uses.
	 */
	@Override
	public void onContentDismiss(TJPlacement placement) {
    	//查询当前虚拟货币的余额
		Tapjoy.getCurrencyBalance(this);
        
		//预加载
	    directPlayPlacement = new TJPlacement(mActivity, "video_unit", this);
	    directPlayPlacement.requestContent();
	    
	    directPlayPlacement2 = new TJPlacement(mActivity, "videoAdNoDiamond", this);
	    directPlayPlacement2.requestContent();
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
		
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
		
	}
	
	//////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 发放奖励的回调
	 * @param reward
	 */
	public native static void newRewardCallback(int reward);
}
