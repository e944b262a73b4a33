/*
 * Describes a video and its play sources. A source's index field, not its list position, becomes
 * sourcePos: in HistoryHelperTest the only source sits at position 0 with index 1 and yields
 * sourcePos 1.
 */
package vhdtv2.vie.io.model.videodetailnormal

data class VodInfo(val vod_id: Int, val vod_name: String?, val vod_pic: String?)

// source 是这个播放源的剧集
data class VodUrlWithPlayer(val code: String, val index: Int, val source: List<VodUrl>)

data class VodUrl(val name: String, val index: Int)
