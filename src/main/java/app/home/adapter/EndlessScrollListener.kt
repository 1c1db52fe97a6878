/*
 * Signals when a grid list should fetch its next page by comparing the last visible position with
 * the item count on every scroll. previousTotal and loading together allow at most one onLoadMore
 * call for each growth of the list, and subclasses perform the fetch.
 */
package app.home.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessScrollListener(
    gridLayoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {

    @JvmField var previousTotal = 0
    @JvmField var loading = true
    private val visibleThreshold: Int = gridLayoutManager.spanCount * 5
    val layoutManager: RecyclerView.LayoutManager

    @JvmField var currentPage = 0
    init {
        layoutManager = gridLayoutManager
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        var lastVisibleItemPosition = 0
        val totalItemCount = layoutManager.itemCount

        if (layoutManager is StaggeredGridLayoutManager) {
            // Each span reports its own last visible item and the largest is kept, so spans ending
            // at 5 and 8 give 8.
            val lastVisibleItemPositions = (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
            var maxSize = 0
            for (i in lastVisibleItemPositions.indices) {
                if (i == 0) {
                    maxSize = lastVisibleItemPositions[i]
                } else if (lastVisibleItemPositions[i] > maxSize) {
                    maxSize = lastVisibleItemPositions[i]
                }
            }
            lastVisibleItemPosition = maxSize
        } else if (layoutManager is LinearLayoutManager) {
            lastVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        } else if (layoutManager is GridLayoutManager) {
            lastVisibleItemPosition = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        }

        // A shrinking count means the data was replaced, so paging restarts at 0; an empty list
        // also re-arms loading.
        if (totalItemCount < previousTotal) {
            currentPage = 0
            previousTotal = totalItemCount
            if (totalItemCount == 0) {
                loading = true
            }
        }

        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }

        // With 2 spans the threshold is 10: at 40 items, a last visible position of 31 gives 41 >
        // 40, so onLoadMore(1, 40) runs when the page counter was 0.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            onLoadMore(++currentPage, totalItemCount)
            loading = true
        }
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)

}
