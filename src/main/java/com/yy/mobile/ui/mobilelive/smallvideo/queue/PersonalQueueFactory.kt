/*
 * Builds a video queue for one anchor by paging their videos through a protobuf request, starting
 * with a one-item cursor on the given video. Each page arrives on the main thread and is passed to
 * the current request state, which decides whether to fetch again, swap in a new cursor or append
 * to the existing one. Init collects pages until the starting video has at least one video after
 * it, then installs a PreloadVideoCursor. Near the end of that cursor, navigation moves Ready to
 * Buffer and fetches the next page, and Buffer appends it and returns to Ready. An error or the
 * last page leads to End, which refuses further transitions.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue

import android.content.Context
import android.support.annotation.CheckResult
import com.alibaba.android.arouter.facade.annotation.Route
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo
import com.yy.mobile.util.log.Logger
import com.yy.sv.videoinfo.bean.proto.nano.ShortVideoAndShenqu
import com.garvato.core.CoreManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Registered with ARouter under this path so the provider can be looked up by route.
 */
@Route(path = "/TinyVideo/Queue/Personal")
class PersonalQueueFactory: QueueProvider {

    class PersonalVideoRepo(private val videoInfo: SmallVideoInfo): QueueRepository{
        companion object {
            private const val TAG = "YvesSmallVideoRepoPersonal"
        }

        /**
         * A one-item cursor makes the queue usable before any page arrives; Init's transition
         * replaces it.
         */
        private var videoCursor: VideoCursorList<SmallVideoInfo> = VideoCursorList(0, listOf(videoInfo))
        /**
         * Sent as the request offset and increased by one after each successful page.
         */
        private var pageNum = 0

        /**
         * Kept so that a new request or reset can dispose the one in flight first.
         */
        private var requestDisposable: Disposable? = null

        /**
         * Use a FINITE state machine to sync different request state
         * The transition graph:
         *  [RequestInit] ==> [RequestReady] <==> [RequestBuffer]
         *                Error/Complete 完结/报错时进入 [RequestEnd]
         */
        private var requestState: RequestState = RequestInitState()

        /**
         * Set from the response's isEnd inside map, before the list is delivered.
         */
        private var isLastPage: Boolean = false

        override fun getQueue(): SmallVideoCursor<SmallVideoInfo>{
            return videoCursor
        }

        override fun getState(): QueueRepoState = requestState.getState()

        private val anchorUid: Long get() = videoInfo.anchorUid

        /**
         * Starts loading at construction; it must stay below the property declarations, or an
         * initializer placed after it would run later and overwrite requestDisposable or
         * requestState.
         */
        init {
            requestVideoList()
        }

        private fun requestVideoList(){
            Logger.info(TAG, "requestVideoList uid = $anchorUid pageNum = $pageNum isLastPage = $isLastPage")

            // Once the final page has been seen, a further call goes straight to End without a
            // request.
            if (isLastPage){
                requestState = requestState.transition(RequestEndState())
                return
            }

            requestDisposable?.dispose()
            requestDisposable = CoreManager.getProtoRequestClient().request(
                    ShortVideoAndShenqu.GetShortVideoAndShenquResp::class.java,
                    ShortVideoAndShenqu.GetShortVideoAndShenquReq().apply {
                        aid = anchorUid
                        offset = pageNum
                        pageSize = 100
                    }
            ).map {
                // A nonzero result becomes an error, so the error branch moves the state to End.
                if(it.result != 0){
                    throw RuntimeException("Resp result = ${it.result}")
                }
                isLastPage = it.isEnd
                it.videoInfos.toVideoInfos()
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Logger.info(TAG, "requestVideoList(state = $requestState) = $it")
                        // Incremented before the state handles the list, so a follow-up request
                        // from Init asks for the next offset.
                        pageNum ++
                        requestState.onListLoaded(it)
                    }, {
                        Logger.warn(TAG, "requestError: $it")
                        requestState = requestState.transition(RequestEndState())
                    })
        }

        /**
         * Cancels any request in flight without touching state or cursor.
         */
        override fun reset(){
            requestDisposable?.dispose()
        }

        private fun Array<ShortVideoAndShenqu.VideoInfo>.toVideoInfos(): List<SmallVideoInfo>{
            val infos = ArrayList<SmallVideoInfo>(size)
            forEach {
                infos.add(SmallVideoInfo(it.resUrl, it.uid, it.title, it.snapshotUrl, it.resid.toString(), it.dpi))
            }
            return infos
        }

        private inner class RequestInitState: RequestState{

            /**
             * Insertion order keeps pages in sequence, and a video equal to one already loaded is
             * stored once, so indexOf gives its position in the list.
             */
            private val loadedVideos = LinkedHashSet<SmallVideoInfo>()

            override fun onListLoaded(list: List<SmallVideoInfo>) {
                loadedVideos.addAll(list)
                // curIdx stays -1 until a page that contains the starting video arrives.
                val curIdx = if(loadedVideos.contains(videoInfo)){
                   loadedVideos.indexOf(videoInfo)

                }else{
                    -1
                }

                // An empty page counts as the last one, so paging stops even when isEnd was false.
                val isLastPage = isLastPage || list.isEmpty()
                // The highest index that still has a video after it: with 5 loaded, bufferLeft is
                // 3, so a start video at index 3 is ready, while one at index 4 needs another
                // page.
                val bufferLeft = loadedVideos.size -2

                when{
                    //当前视频之后至少还有一条时进入可播放状态
                    curIdx in 0..bufferLeft -> {
                        requestState = transition(RequestReadyState())
                    }
                    isLastPage -> requestState = transition(RequestEndState())
                    //数据不够时继续请求下一页
                    else -> requestVideoList()
                }
            }

            /**
             * Builds the cursor for End or Ready from the collected set; other targets leave the
             * cursor as it is.
             */
            override fun transition(next: RequestState): RequestState{
                when(next){
                    is RequestEndState ->{
                        // For End, the starting video is appended if no page contained it, so the
                        // cursor always has it to point at.
                        loadedVideos.add(videoInfo) //处理第一条视频没有的情况
                        videoCursor = VideoCursorList(loadedVideos.indexOf(videoInfo), loadedVideos)
                    }
                    is RequestReadyState -> videoCursor = PreloadVideoCursor(loadedVideos.indexOf(videoInfo), loadedVideos)
                }
                return next
            }

            override fun getState(): QueueRepoState = QueueRepoState.Loading

            override fun toString(): String = "RequestInit"
        }

        /**
         * Ready ignores loaded lists; only PreloadVideoCursor moves it on, to Buffer.
         */
        private inner class RequestReadyState: RequestState{

            override fun getState(): QueueRepoState = QueueRepoState.Ready

            override fun onListLoaded(list: List<SmallVideoInfo>) {
                RequestState.RequestStateTransitions.onListLoadedDefault(this, list)
            }

            override fun toString(): String = "RequestReady"

            override fun transition(next: RequestState): RequestState {
                return RequestState.RequestStateTransitions.transitionTo(this, next)
            }
        }

        private inner class RequestBufferState() : RequestState{

            override fun getState(): QueueRepoState = QueueRepoState.Loading

            override fun onListLoaded(list: List<SmallVideoInfo>) {
                // Appends the prefetched page to the cursor installed earlier.
                videoCursor.addAll(list)
                val isLastPage = isLastPage || list.isEmpty()

                requestState = if(isLastPage){
                    transition(RequestEndState())
                }else{
                    transition(RequestReadyState())
                }
            }

            override fun transition(next: RequestState): RequestState {
                return RequestState.RequestStateTransitions.transitionTo(this, next)
            }

            override fun toString(): String = "RequestBuffer"
        }

        /**
         * Terminal state: each transition is logged and refused by returning itself, and loaded
         * lists are ignored.
         */
        private inner class RequestEndState(): RequestState{

            override fun transition(next: RequestState): RequestState {
                Logger.warn(TAG, "tend to move state RequestEnd to $next")
                return this
            }

            override fun getState(): QueueRepoState = QueueRepoState.Ready

            override fun onListLoaded(list: List<SmallVideoInfo>) {
                RequestState.RequestStateTransitions.onListLoadedDefault(this, list)
            }

            override fun toString(): String = "RequestEnd"
        }

        private interface RequestState {

            @CheckResult
            fun transition(next: RequestState): RequestState
            fun getState(): QueueRepoState
            fun onListLoaded(list: List<SmallVideoInfo>)

            /**
             * Shared defaults: transitionTo accepts any next state unchanged, and
             * onListLoadedDefault drops the list.
             */
            object RequestStateTransitions{
                @CheckResult
                fun transitionTo(current: RequestState, next: RequestState): RequestState{
                    return next
                }

                fun onListLoadedDefault(current: RequestState, list: List<SmallVideoInfo>){
                }
            }
        }

        /**
         * Installed when Init becomes ready; every navigation call checks whether another page
         * should be requested.
         */
        private inner class PreloadVideoCursor(curIdx: Int, data: Collection<SmallVideoInfo>):
                VideoCursorList<SmallVideoInfo>(curIdx, data) {

            override fun next(): SmallVideoInfo {
                preRequestIfNeeded()
                return super.next()
            }

            override fun previous(): SmallVideoInfo {
                preRequestIfNeeded()
                return super.previous()
            }

            override fun current(): SmallVideoInfo {
                val s = super.current()
                preRequestIfNeeded()
                return s
            }

            override fun last(): SmallVideoInfo {
                val s = super.last()
                preRequestIfNeeded()
                return s
            }

            private fun preRequestIfNeeded() {
                if (requestState is RequestReadyState) {
                    // With 10 videos, current index 8 or 9 triggers a request; moving to Buffer
                    // first stops further navigation from starting a second request before the
                    // page is handled.
                    if (currentIndex() > size() - 3) {
                        requestState = requestState.transition(RequestBufferState())
                        Logger.info(TAG, "preRequestIfNeed curIdx = ${currentIndex()} size = ${size()}")
                        requestVideoList()
                    }
                }
            }
        }
    }

    /**
     * Each repository starts its own request as soon as it is built.
     */
    override fun createRepo(info: SmallVideoInfo, list: List<SmallVideoInfo>): QueueRepository {
        return PersonalVideoRepo(info)
    }

    override fun init(context: Context) = super.init(context)
}
