/*
 * Decides whether items and component configs render through GaiaX, judged by whether the type of
 * the first Render in a property's render list is exactly "gaiax". setupGaiaXRenders is the only
 * member here that changes data. For a fixed set of item types it replaces the item's render list
 * with one GaiaX Render carrying a template URL, then reports the result. isGaiaXItem and
 * isGaiaXConfig only read. GaiaXChildAdapter calls setupGaiaXRenders while computing view types,
 * so the rewrite happens as a side effect of that query.
 */
package com.dalroria.android.onearch.gaiax.config

import com.youku.arch.v3.IItem
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v2.core.Render
import com.youku.arch.v3.core.ItemHolder
import com.dalroria.android.onearch.base.component.GenericComponent

/**
 * Holds no state; every result depends only on the argument passed in.
 */
object GaiaXRenderHelper {

        /**
         * Reads config.data["data"] as a list of GenericComponent and checks the first render of
         * the first component. A missing key, a non-list value, an empty list or any null along
         * the chain yields false.
         */
        fun isGaiaXConfig(config: ItemHolder<Map<String, Any?>>): Boolean {
            return "gaiax" == (config.data["data"] as? MutableList<GenericComponent>)?.firstOrNull()?.component?.property?.render?.firstOrNull()?.type
        }

        /**
         * 按 item 类型设置 GaiaX 渲染模版，返回 item 是否使用 GaiaX 渲染
         */
        fun setupGaiaXRenders(item: IItem<ItemValue>): Boolean {
            // Item types not listed here keep whatever render list they already had.
            when (item.type) {
                // For example, type 10000 ends with a render list of one Render whose type is
                // "gaiax" and whose url names templateId yk-child-video-2n at templateVersion
                // 0.0.1.
                10000 -> {
                    // Assigning a new list discards any renders the item already carried.
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-video-2n&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10005 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-video-1n&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                // Types 10015 and 10020 select the audio templates, the 1n and 2n ids
                // respectively.
                10015 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-audio-1n&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10020 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-audio-2n&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10025 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-book-1n&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10030 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-book-2n&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10035 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-star-1n&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10045 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-star-2n&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                // Types 10050 and 10051 both use a history template but map to different template
                // ids, rec-item and real-item.
                10050 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-history-2n-rec-item&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10051 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-history-2n-real-item&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10055 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-theme-2n&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10070 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-age&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                10075 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-book-series&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
                // Each branch differs only in the templateId in the URL; templateVersion and bizId
                // are the same for every type.
                10080 -> {
                    item.getProperty().render = mutableListOf<Render>().apply {
                        add(Render().apply {
                            type = "gaiax"
                            url = "youku://gaiax?templateId=yk-child-rank&templateVersion=0.0.1&bizId=yk-child"
                        })
                    }
                }
            }

            // Checks the item's own property, so an unlisted type still returns true if its
            // existing first render is already GaiaX, and false when the list is null or empty.
            return "gaiax" == item.getProperty().render?.firstOrNull()?.type
        }

        /**
         * Unlike setupGaiaXRenders, this looks at the render list of the item's component rather
         * than the item itself, and changes nothing.
         */
        fun isGaiaXItem(item: IItem<ItemValue>): Boolean {
            return "gaiax" == item.getComponent().getProperty().render?.firstOrNull()?.type
        }


}
