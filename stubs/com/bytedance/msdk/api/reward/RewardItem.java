// Stand-in for the GroMore (ByteDance mediation) SDK type com.bytedance.msdk.api.reward.RewardItem
// (the reward handed to onRewardVerify; the tree reads none of its members).
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
