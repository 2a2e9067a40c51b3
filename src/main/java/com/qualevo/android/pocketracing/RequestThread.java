/*
 * Runs one network request on its own thread and reports the outcome to the launch activity as a
 * Message sent to refreshHandler. The action code picks the request: leaderboard page, entry
 * download, lap upload, own rank, purchase check, device check, or a delayed echo for any other
 * code. The thread first waits out a connecting network, polling every 200 ms unless cancelled,
 * and sends code 32 if no connection results. Results and downloaded bytes are written into public
 * fields of the activity before the message is sent, so the handler reads them on arrival.
 */
package com.qualevo.android.pocketracing;

import support.PrefsUtil;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import com.qualevo.android.library.util.NetworkUtils;
import com.qualevo.android.library.util.HexUtil;

public final class RequestThread extends Thread {
    public int action;
    public int index;
    /**
     * cancelled is read only by the wait for a connecting network; once a request has started, it
     * is not checked again.
     */
    private volatile boolean cancelled;
    /**
     * running starts true and markStopped clears it on each normal return from run.
     */
    private boolean running;

    public RequestThread(LaunchActivity activity, int action, int index) {
        this.activity = activity;
        this.action = action;
        this.index = index;
        this.cancelled = false;
        this.running = true;
    }

    private synchronized void markStopped() {
        running = false;
    }

    public final synchronized void cancel() {
        cancelled = true;
    }

    @Override
    public final void run() {
        Context applicationContext;
        Message reply;
        Bundle replyBundle;
        TrackInfo trackToUpload;
        LeaderboardResult leaderboardResult;

        applicationContext = activity.getApplicationContext();

        NetworkInfo.State networkState;

        // Wait while the connection is still being set up.
        networkState = NetworkUtils.getNetworkState(applicationContext);
        if (networkState != NetworkInfo.State.CONNECTED) {
            // Only the CONNECTING state is waited on; any other non-connected state falls straight
            // through to the failure reply.
            while (cancelled == false && networkState == NetworkInfo.State.CONNECTING) {
                try {
                    sleep(200);
                }
                catch (InterruptedException badException) {
                    // An interrupt ends the wait early, and the state is then judged as last read.
                    break;
                }
                networkState = NetworkUtils.getNetworkState(applicationContext);
            }
            
            if (networkState != NetworkInfo.State.CONNECTED) {
                activity.hideRefreshPopup();
                reply = new Message();
                reply.what = 32;
                activity.refreshHandler.sendMessage(reply);
                markStopped();
                return;
            }
        }

        trackToUpload = null;
        
        switch (action) {
            case 1: // fetch a page of the leaderboard
                reply = new Message();
                // A successful status with a null body leaves reply.what at its default of 0 and
                // stores no data.
                leaderboardResult = ServerApi.fetchLeaderboard(activity.ollbTrackIndex, activity.lapCount, activity.ollbOffset, LaunchActivity.deviceId); 
                if (leaderboardResult.status != 0) {
                    // On failure the page offset is rolled back to the previous one, so a retry
                    // asks for the same page.
                    activity.ollbOffset = activity.ollbPrevOffset;
                    if (leaderboardResult.status == 713) {
                        reply.what = 31;
                    }
                    else if (leaderboardResult.status == 101) {
                        reply.what = 7;
                    }
                    else {
                        reply.what = 5;
                    }
                }
                else {
                    if (leaderboardResult.body != null) {
                        reply.what = 4;
                        activity.downloadedData = leaderboardResult.body;
                    }
                }
                activity.refreshHandler.sendMessage(reply);
                break;
                
            case 0: // download a leaderboard entry
                reply = new Message();
                activity.downloadedEntry = ServerApi.downloadEntry(activity.selectedOllbEntry.entryId, LaunchActivity.deviceId,
                                                                    LaunchActivity.deviceModel, activity.licenseTextA, activity.licenseTextB);
                {
                    // Server statuses map to message codes: 0 gives 0, 101 gives 7, 126 gives 33,
                    // 711 or 712 give 34, 713 gives 31, and anything else gives 1.
                    switch(activity.downloadedEntry.status) {
                        case 0:
                            reply.what = 0;
                            break;
                            
                        case 101:
                            reply.what = 7;
                            break;
                            
                        case 126:
                            reply.what = 33;
                            break;
                            
                        case 712:
                        case 711:
                            reply.what = 34;
                            break;
                            
                        case 713:
                            reply.what = 31;
                            break;
                            
                        default:
                            reply.what = 1;
                            break;
                    }
                    activity.refreshHandler.sendMessage(reply);
                }
                break;

            case 7: // upload the next of the downloaded times
                // Falls through into case 2 with the track already chosen, so case 2 only reads
                // myTimes when no downloaded time was found.
                trackToUpload = activity.downloadedTimes[activity.downloadIndex];

            case 2: // upload a single time
                if (trackToUpload == null) {
                    trackToUpload = activity.myTimes[index];
                }
                
                reply = new Message();
                // status stays 0 when there is no track or flag bit 2 is set, so a skipped upload
                // is still reported as success (code 2).
                int status = 0;
                
                if (trackToUpload != null) {
                    String licenseB = null;
                    String licenseA = null;
                    
                    if (activity.licenseTextB != null) {
                        licenseB = activity.licenseTextB;
                    }
                    if (activity.licenseTextA != null) {
                        licenseA = activity.licenseTextA;
                    }
                    
                    // The upload only runs when bit 2 is clear, so the short passed next always
                    // evaluates to 1.
                    if ((PrefsUtil.getPrefs(activity).flags & 2) == 0) {
                        status = ServerApi.uploadLap(LaunchActivity.deviceId,
                                (short)((PrefsUtil.getPrefs(activity).flags & 2) != 0 ? 2 : 1),
                                (short)activity.playCount, activity.userName, trackToUpload.time, trackToUpload.trackId,
                                trackToUpload.car, trackToUpload.laps, trackToUpload.data, 
                                (licenseA != null) ? licenseA.getBytes() : null,
                                (licenseB != null) ? licenseB.getBytes() : null);
                    }
                }

                if (status == 0) {
                    reply.what = 2; 
                }
                else if (status == 101) {
                    reply.what = 7;
                }
                else if (status == 713) {
                    reply.what = 31;
                }
                else if (status == 126) {
                    reply.what = 33;
                }
                else {
                    reply.what = 3;
                }
                
                // Any index other than -1 is advanced after every upload, whether it came from
                // case 7 or case 2 and whether it succeeded or failed.
                if (activity.downloadIndex != -1) {
                    activity.downloadIndex++;
                }
                
                // The track id and lap count ride along in the message bundle so the handler can
                // tell which upload finished.
                if (trackToUpload != null) {
                    replyBundle = new Bundle();
                    replyBundle.putShort("trackid", trackToUpload.trackId);
                    replyBundle.putShort("laps", trackToUpload.laps);
                    reply.setData(replyBundle);
                }
                
                activity.refreshHandler.sendMessage(reply);
                break;
            
            case 4: // find the player's own rank
                reply = new Message();
                leaderboardResult = ServerApi.findMyRank(activity.ollbTrackIndex, activity.lapCount, LaunchActivity.deviceId); 
                if (leaderboardResult.status != 0) {
                    // Like case 1, a failure rolls back the leaderboard offset, but success is
                    // reported as 11 instead of 4.
                    activity.ollbOffset = activity.ollbPrevOffset;
                    if (leaderboardResult.status == 713) {
                        reply.what = 31;
                    }
                    else if (leaderboardResult.status == 101) {
                        reply.what = 7;
                    }
                    else {
                        reply.what = 5;
                    }
                }
                else {
                    if (leaderboardResult.body != null) {
                        reply.what = 11;
                        activity.downloadedData = leaderboardResult.body;
                    }
                }
                activity.refreshHandler.sendMessage(reply);
                break;


                
            case 5: // verify a purchase
                PurchaseResult result = ServerApi.verifyPurchase(activity.savedText, LaunchActivity.deviceId); 
                reply = new Message(); 
                
                if (result.status != 0) {
                    reply.what = 9; 
                }
                else {
                    // The returned key is stored as a hex string in licenseTextB, where later
                    // uploads and downloads pick it up.
                    activity.licenseTextB = HexUtil.toHex(result.key);
                    reply.what  = 8;
                }
                
                activity.refreshHandler.sendMessage(reply);
                break;
                
            case 6: // confirm the device
                // The server's answer is ignored; code 12 is sent in every case.
                ServerApi.checkDeviceStatus(LaunchActivity.deviceId, LaunchActivity.deviceModel);
                reply = new Message();
                reply.what = 12;
                activity.refreshHandler.sendMessage(reply);
                break;

            default:
                // For any other action code the popup is hidden, the thread sleeps one second, and
                // the action code itself is sent back as the message.
                activity.hideRefreshPopup();
                try {
                    sleep(1000);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reply = new Message();
                reply.what = action;
                activity.refreshHandler.sendMessage(reply);
        }

        markStopped();
    }

    final LaunchActivity activity;
}
